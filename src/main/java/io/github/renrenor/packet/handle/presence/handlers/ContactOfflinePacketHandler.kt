/*
 * Turns a contact-offline packet into listener callbacks. It reads the account name from the
 * packet's next item as UTF8 and passes it to every PresenceInfoListener registered on the
 * connection.
 */
package io.github.renrenor.packet.handle.presence.handlers

import io.github.renrenor.connection.Connection
import io.github.renrenor.data.structure.WTLD
import io.github.renrenor.data.structure.readDataType
import io.github.renrenor.data.type.UTF8
import io.github.renrenor.listener.PresenceInfoListener
import io.github.renrenor.packet.Packet
import io.github.renrenor.packet.handle.PacketHandler

class ContactOfflinePacketHandler : PacketHandler<WTLD> {

    override fun handlePacket(connection: Connection<WTLD>, packet: Packet<WTLD>) {
        // The name is read once, before the loop, so every listener receives the same string.
        val accountName: String = packet.nextItem().readDataType<UTF8>().value

        connection.getListeners(PresenceInfoListener::class).forEach { listener: PresenceInfoListener ->
            listener.onContactOffline(accountName)
        }
    }

}
