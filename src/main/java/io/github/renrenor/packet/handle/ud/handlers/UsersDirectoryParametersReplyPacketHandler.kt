/*
 * Receives the parameters reply routed for subtype 0x0002. Its handlePacket reads no item from the
 * packet and calls no listener.
 */
package io.github.renrenor.packet.handle.ud.handlers

import io.github.renrenor.connection.Connection
import io.github.renrenor.data.structure.WTLD
import io.github.renrenor.packet.Packet
import io.github.renrenor.packet.handle.PacketHandler

internal class UsersDirectoryParametersReplyPacketHandler : PacketHandler<WTLD> {

    override fun handlePacket(connection: Connection<WTLD>, packet: Packet<WTLD>) {
        //TODO: Parse parameters
    }
}
