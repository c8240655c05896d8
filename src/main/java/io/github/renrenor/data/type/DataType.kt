package io.github.renrenor.data.type

/**
 * A value that is written into an item's data.
 */
interface DataType {
    fun toBytes(): ByteArray
}
