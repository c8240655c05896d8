package io.github.renrenor.packet.handle

import io.github.renrenor.connection.Connection
import io.github.renrenor.data.structure.DataStructure
import io.github.renrenor.packet.Packet

/**
 * Acts on a packet received by the connection.
 */
interface PacketHandler<T: DataStructure<*>> {
    fun handlePacket(connection: Connection<T>, packet: Packet<T>)
}
