/*
 * Takes presence-parameters reply packets routed here by the presence dispatcher and discards them
 * without reading any item, notifying listeners or replying.
 */
package io.github.renrenor.packet.handle.presence.handlers

import io.github.renrenor.connection.Connection
import io.github.renrenor.data.structure.WTLD
import io.github.renrenor.packet.Packet
import io.github.renrenor.packet.handle.PacketHandler

class PresenceParametersReplyPacketHandler : PacketHandler<WTLD> {
    override fun handlePacket(connection: Connection<WTLD>, packet: Packet<WTLD>) {
        // These packets are ignored.
    }
}
