package io.github.renrenor.packet.handle

import io.github.renrenor.connection.Connection
import io.github.renrenor.data.structure.WTLD
import io.github.renrenor.packet.Packet
import io.github.renrenor.packet.handle.common.CommonPacketHandler
import io.github.renrenor.packet.handle.presence.PresencePacketHandler
import io.github.renrenor.packet.handle.ud.UsersDirectoryPacketHandler

/**
 * Routes each received packet to the handler of its BEX type.
 */
class RenrenorPacketHandler : PacketHandler<WTLD> {

    /**
     * The BEX types that the client handles.
     */
    companion object {
        const val RENRENOR_BEX_COM: Short = 1
        const val RENRENOR_BEX_PRES: Short = 3
        const val RENRENOR_BEX_UD: Short = 5
    }

    private val bexTypeToPacketHandler = mapOf<Short, PacketHandler<WTLD>>(
        RENRENOR_BEX_COM to CommonPacketHandler(),
        RENRENOR_BEX_PRES to PresencePacketHandler(),
        RENRENOR_BEX_UD to UsersDirectoryPacketHandler(),
    )

    override fun handlePacket(connection: Connection<WTLD>, packet: Packet<WTLD>) {
        // A packet of any other type is dropped.
        bexTypeToPacketHandler[packet.type]?.handlePacket(connection, packet)
    }
}
