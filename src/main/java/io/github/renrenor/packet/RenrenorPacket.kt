/*
 * Converts packets to and from the wire form that RenrenorConnection sends and reads: a 17-byte
 * header, then each item as type, length and data. Decoded packets hand their items to handlers
 * through nextItem.
 */
package io.github.renrenor.packet

import io.github.renrenor.data.structure.WTLD
import java.nio.ByteBuffer

class RenrenorPacket(override val type: Short, override val subtype: Short, vararg items: WTLD) : Packet<WTLD> {
    override val items: List<WTLD> = items.toList()
    /**
     * One cursor per packet: successive nextItem calls, even from different handlers, continue in
     * order, and a call past the last item throws.
     */
    private val unreadItems = this.items.iterator()

    override fun nextItem(): WTLD = unreadItems.next()

    companion object {
        const val RENRENOR_HEADER_SIZE = 17
        const val RENRENOR_HEADER_BYTE: Byte = 0x23

        /**
         * Writes the header, with the given sequence number and request id 0, then each item.
         */
        fun encode(packet: Packet<WTLD>, sequence: Int): ByteBuffer {
            // The content length leaves out the header; a Word item and a 5-byte text item give 10
            // + 13 = 23, so 40 bytes in all.
            val length = packet.items.sumOf { 8 + it.data.size }
            val buffer = ByteBuffer.allocate(RENRENOR_HEADER_SIZE + length)
                .put(RENRENOR_HEADER_BYTE).putInt(sequence).putShort(packet.type).putShort(packet.subtype)
                .putInt(0).putInt(length)
            packet.items.forEach { buffer.putInt(it.type).putInt(it.data.size).put(it.data) }
            return buffer.flip()
        }

        /**
         * Takes one whole packet off the buffer. With less than one there, returns null and
         * leaves the buffer as it is.
         */
        fun decode(buffer: ByteBuffer): RenrenorPacket? {
            // getInt with an index reads the length at offset 13 without moving the position.
            if (buffer.remaining() < RENRENOR_HEADER_SIZE ||
                buffer.remaining() < RENRENOR_HEADER_SIZE + buffer.getInt(buffer.position() + 13)) return null
            // Skips the header byte and the sequence number.
            buffer.position(buffer.position() + 5)
            val type = buffer.short
            val subtype = buffer.short
            buffer.int
            val end = buffer.int + buffer.position()
            val items = mutableListOf<WTLD>()
            while (buffer.position() < end) {
                val itemType = buffer.int
                items += WTLD(itemType, ByteArray(buffer.int).also { buffer.get(it) })
            }
            return RenrenorPacket(type, subtype, *items.toTypedArray())
        }
    }
}
