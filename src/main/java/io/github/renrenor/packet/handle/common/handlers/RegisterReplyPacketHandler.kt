/*
 * Receives registration replies and drops them, since handlePacket reads nothing from the packet
 * and sends nothing back.
 */
package io.github.renrenor.packet.handle.common.handlers

import io.github.renrenor.connection.Connection
import io.github.renrenor.data.structure.WTLD
import io.github.renrenor.packet.Packet
import io.github.renrenor.packet.handle.PacketHandler

class RegisterReplyPacketHandler : PacketHandler<WTLD>{
    override fun handlePacket(connection: Connection<WTLD>, packet: Packet<WTLD>) {

    }
}
