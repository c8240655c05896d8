package io.github.renrenor.data.structure

import io.github.renrenor.data.type.DataType
import io.github.renrenor.data.type.UTF8
import io.github.renrenor.data.type.Word
import java.nio.ByteBuffer
import kotlin.reflect.KClass

/**
 * An item on the wire: int type, int length, then length bytes of data.
 */
class WTLD(override val type: Int, override val data: ByteArray) : DataStructure<Int> {
    /**
     * Builds an item whose data is the given values one after another.
     */
    constructor(type: Int, vararg values: DataType) :
        this(type, values.fold(ByteArray(0)) { data, value -> data + value.toBytes() })
}

/**
 * Reads the item's data as one value of the data type T.
 */
inline fun <reified T: DataType> WTLD.readDataType(): T = readValue(T::class, ByteBuffer.wrap(data)) as T

/**
 * Reads the item's data as consecutive values of the data type T, until the data ends.
 */
inline fun <reified T: DataType> WTLD.readDataTypeList(): List<T> = ByteBuffer.wrap(data).let { buffer ->
    generateSequence { if (buffer.hasRemaining()) readValue(T::class, buffer) as T else null }.toList()
}

/**
 * Reads one value of the given data type from the buffer. A UTF8 takes all that remains.
 */
fun readValue(type: KClass<out DataType>, buffer: ByteBuffer): DataType = when (type) {
    Word::class -> Word(buffer.short)
    UTF8::class -> UTF8(String(ByteArray(buffer.remaining()).also { buffer.get(it) }, Charsets.UTF_8))
    else -> throw IllegalArgumentException("No reader for $type")
}
