package io.github.renrenor.data.type

/**
 * A string as its UTF-8 bytes, filling the item.
 */
data class UTF8(val value: String) : DataType {
    override fun toBytes(): ByteArray = value.toByteArray(Charsets.UTF_8)
}
