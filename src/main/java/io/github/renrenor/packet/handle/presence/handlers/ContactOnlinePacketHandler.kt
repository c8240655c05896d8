/*
 * Turns a received presence packet into onContactOnline calls. The name is decoded as UTF-8 text
 * from the packet's first unread item before any listener runs.
 */
package io.github.renrenor.packet.handle.presence.handlers

import io.github.renrenor.connection.Connection
import io.github.renrenor.data.structure.WTLD
import io.github.renrenor.data.structure.readDataType
import io.github.renrenor.data.type.UTF8
import io.github.renrenor.listener.PresenceInfoListener
import io.github.renrenor.packet.Packet
import io.github.renrenor.packet.handle.PacketHandler

class ContactOnlinePacketHandler : PacketHandler<WTLD> {

    override fun handlePacket(connection: Connection<WTLD>, packet: Packet<WTLD>) {
        // The first item is the account name that came online; every PresenceInfoListener gets it.
        val accountName: String = packet.nextItem().readDataType<UTF8>().value
        // A packet with no items throws on nextItem, so no listener is told.
        connection.getListeners(PresenceInfoListener::class).forEach { it.onContactOnline(accountName) }
    }
}
