/*
 * Takes mail-notification packets routed here by the presence dispatcher and does nothing with
 * them: it notifies no listener and sends nothing back.
 */
package io.github.renrenor.packet.handle.presence.handlers

import io.github.renrenor.connection.Connection
import io.github.renrenor.data.structure.WTLD
import io.github.renrenor.packet.Packet
import io.github.renrenor.packet.handle.PacketHandler

class MailNotificationPacketHandler : PacketHandler<WTLD> {
    override fun handlePacket(connection: Connection<WTLD>, packet: Packet<WTLD>) {
        // NOT IMPLEMENTED
    }
}
