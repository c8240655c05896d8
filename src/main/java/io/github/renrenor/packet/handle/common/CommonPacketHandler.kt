package io.github.renrenor.packet.handle.common

import io.github.renrenor.connection.Connection
import io.github.renrenor.data.structure.WTLD
import io.github.renrenor.packet.Packet
import io.github.renrenor.packet.handle.PacketHandler
import io.github.renrenor.packet.handle.common.handlers.LoginReplyPacketHandler
import io.github.renrenor.packet.handle.common.handlers.RegisterReplyPacketHandler

/**
 * Routes common packets to a handler chosen by the packet's subtype.
 */
class CommonPacketHandler : PacketHandler<WTLD> {

    /**
     * Common subtypes. The arrow shows the direction each one travels.
     */
    companion object {
        const val RENRENOR_BEX_COM_CLI_HELLO: Short = 1 // CLI --> SRV
        const val RENRENOR_BEX_COM_SRV_HELLO: Short = 2 // CLI <-- SRV
        const val RENRENOR_BEX_COM_CLI_LOGIN: Short = 3 // CLI --> SRV
        const val RENRENOR_BEX_COM_SRV_LOGIN_REPLY: Short = 4 // CLI <-- SRV
        const val RENRENOR_BEX_COM_SRV_REGISTER_REPLY: Short = 9 // CLI <-- SRV
    }

    private val bexSubtypeToPacketHandler = mapOf<Short, PacketHandler<WTLD>>(
        RENRENOR_BEX_COM_SRV_LOGIN_REPLY to LoginReplyPacketHandler(),
        RENRENOR_BEX_COM_SRV_REGISTER_REPLY to RegisterReplyPacketHandler(),
    )

    override fun handlePacket(connection: Connection<WTLD>, packet: Packet<WTLD>) {
        // The hello reply carries the server key in an item of type 2 for a hash login; otherwise
        // the server asks for the password in plain text.
        if (packet.subtype == RENRENOR_BEX_COM_SRV_HELLO) packet.nextItem().let {
            if (it.type == 2) connection.connectionListener.readyToHashLogin(it.data)
            else connection.connectionListener.readyToPlaintextLogin()
        }
        // An unmapped subtype is dropped.
        bexSubtypeToPacketHandler[packet.subtype]?.handlePacket(connection, packet)
    }
}
