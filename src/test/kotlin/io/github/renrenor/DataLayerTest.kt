/*
 * Checks the data layer without a network: packets encoded and decoded, typed values read from
 * items, and how RenrenorListenerManager files and hands out listeners.
 */
package io.github.renrenor

import io.github.renrenor.connection.RenrenorListenerManager
import io.github.renrenor.connection.getListeners
import io.github.renrenor.data.structure.WTLD
import io.github.renrenor.data.structure.readDataType
import io.github.renrenor.data.structure.readDataTypeList
import io.github.renrenor.data.type.UTF8
import io.github.renrenor.data.type.Word
import io.github.renrenor.listener.PresenceInfoListener
import io.github.renrenor.packet.RenrenorPacket
import java.nio.ByteBuffer
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class DataLayerTest {

    @Test
    fun `a packet encoded then decoded gives back its type, subtype and items, once it is whole`() {
        // Sequence 7; the 17 header bytes plus 10 for the Word item and 13 for the five-byte UTF-8
        // text make 40 bytes.
        val bytes = RenrenorPacket.encode(RenrenorPacket(5, 4, WTLD(1, Word(0)), WTLD(3, UTF8("Ünï"))), 7).array()
        // One byte short of a whole packet, so decode must give null.
        assertNull(RenrenorPacket.decode(ByteBuffer.wrap(bytes, 0, bytes.size - 1)))

        // Two packets back to back: each decode must take exactly one, and nothing may be left
        // after the second.
        val buffer = ByteBuffer.wrap(bytes + bytes)
        repeat(2) {
            val packet = RenrenorPacket.decode(buffer)!!
            assertEquals(5 to 4, packet.type.toInt() to packet.subtype.toInt())
            assertEquals(1 to Word(0), packet.nextItem().let { it.type to it.readDataType<Word>() })
            assertEquals(3 to UTF8("Ünï"), packet.nextItem().let { it.type to it.readDataType<UTF8>() })
        }
        assertEquals(0, buffer.remaining())
    }

    @Test
    fun `readDataTypeList reads every Word of an item`() {
        // Three Words packed into one item's six bytes; -5 checks that a negative value comes back
        // unchanged.
        assertEquals(listOf(Word(3), Word(1), Word(-5)), WTLD(2, Word(3), Word(1), Word(-5)).readDataTypeList<Word>())
    }

    @Test
    fun `a listener is filed under its listener interface, removed, and handed out as a copy`() {
        val manager = RenrenorListenerManager()
        val listener = object : PresenceInfoListener {
            override fun onContactOnline(accountName: String) {}
            override fun onContactOffline(accountName: String) {}
        }
        manager.addListener(listener)
        // Taken before the removal below; it must keep the listener afterwards, which shows
        // getListeners returns a copy, not a live view.
        val listeners = manager.getListeners<PresenceInfoListener>()
        assertEquals(listOf(listener), listeners)

        manager.removeListener(listener)
        assertEquals(listOf(), manager.getListeners<PresenceInfoListener>())
        assertEquals(listOf(listener), listeners)
    }
}
