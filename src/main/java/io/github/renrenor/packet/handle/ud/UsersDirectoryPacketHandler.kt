/*
 * Routes each incoming users-directory packet to a handler chosen by the packet's subtype. One
 * dispatcher instance builds a fixed table from reply subtype to handler. Every packet goes
 * through the same table lookup. Each reply handler then reads the packet and notifies the
 * connection's listeners.
 */
package io.github.renrenor.packet.handle.ud

import io.github.renrenor.connection.Connection
import io.github.renrenor.data.structure.WTLD
import io.github.renrenor.packet.Packet
import io.github.renrenor.packet.handle.PacketHandler
import io.github.renrenor.packet.handle.ud.handlers.DetailsRequestReplyPacketHandler
import io.github.renrenor.packet.handle.ud.handlers.DetailsUpdateReplyPacketHandler
import io.github.renrenor.packet.handle.ud.handlers.SearchReplyPacketHandler
import io.github.renrenor.packet.handle.ud.handlers.SecureUpdateReplyPacketHandler
import io.github.renrenor.packet.handle.ud.handlers.UsersDirectoryParametersReplyPacketHandler

class UsersDirectoryPacketHandler internal constructor() : PacketHandler<WTLD> {

    /**
     * Each sub-handler is created once here and reused for every packet. A sub-handler therefore
     * shares any state it keeps across all packets on all connections that use this dispatcher.
     */
    private val bexSubtypeToPacketHandler = mapOf<Short, PacketHandler<WTLD>>(
        RENRENOR_BEX_UD_SRV_PARAMS_REPLY to UsersDirectoryParametersReplyPacketHandler(),
        RENRENOR_BEX_UD_SRV_DETAILS_REQ_REPLY to DetailsRequestReplyPacketHandler(),
        RENRENOR_BEX_UD_SRV_DETAILS_UPD_REPLY to DetailsUpdateReplyPacketHandler(),
        RENRENOR_BEX_UD_SRV_SEARCH_REPLY to SearchReplyPacketHandler(),
        RENRENOR_BEX_UD_SRV_SECURE_UPD_REPLY to SecureUpdateReplyPacketHandler(),
    )

    override fun handlePacket(connection: Connection<WTLD>, packet: Packet<WTLD>) {
        // Subtypes with no table entry, such as the CLI values, fall through the safe call and are
        // dropped without any error.
        bexSubtypeToPacketHandler[packet.subtype]?.handlePacket(connection, packet)
    }

    companion object {
        /**
         * Each request/reply pair uses adjacent values, with the SRV reply one above its CLI
         * request (PARAMS 0x0001 → 0x0002, SECURE_UPD 0x0009 → 0x000A). Only the five SRV values
         * are keys in the table.
         */
        const val RENRENOR_BEX_UD_CLI_PARAMS: Short = 0x0001
        const val RENRENOR_BEX_UD_SRV_PARAMS_REPLY: Short = 0x0002
        const val RENRENOR_BEX_UD_CLI_DETAILS_REQ: Short = 0x0003
        const val RENRENOR_BEX_UD_SRV_DETAILS_REQ_REPLY: Short = 0x0004
        const val RENRENOR_BEX_UD_CLI_DETAILS_UPD: Short = 0x0005
        const val RENRENOR_BEX_UD_SRV_DETAILS_UPD_REPLY: Short = 0x0006
        const val RENRENOR_BEX_UD_CLI_SEARCH: Short = 0x0007
        const val RENRENOR_BEX_UD_SRV_SEARCH_REPLY: Short = 0x0008
        const val RENRENOR_BEX_UD_CLI_SECURE_UPD: Short = 0x0009
        const val RENRENOR_BEX_UD_SRV_SECURE_UPD_REPLY: Short = 0x000A
    }
}
