/*
 * Writes a short as two big-endian bytes for an item's data.
 */
package io.github.renrenor.data.type

import java.nio.ByteBuffer

/**
 * A 2-byte big-endian value.
 */
data class Word(val value: Short) : DataType {
    override fun toBytes(): ByteArray = ByteBuffer.allocate(2).putShort(value).array()
}
