package io.github.renrenor.packet.handle.presence.handlers

import io.github.renrenor.connection.Connection
import io.github.renrenor.data.structure.WTLD
import io.github.renrenor.packet.RenrenorPacket
import io.github.renrenor.packet.Packet
import io.github.renrenor.packet.handle.PacketHandler

class PresenceInfoPacketHandler : PacketHandler<WTLD> {
    /**
     * Every presence-info packet gets the same reply, a RenrenorPacket built from 2 and 3, whatever
     * it contains.
     */
    override fun handlePacket(connection: Connection<WTLD>, packet: Packet<WTLD>) {
        // The content of this packet is not used.
        connection.sendPacket(
            RenrenorPacket(
                2,
                3
            )
        )
    }
}
