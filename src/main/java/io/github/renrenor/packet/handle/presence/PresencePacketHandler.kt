/*
 * Dispatches presence packets to a handler chosen by the packet's subtype. The companion lists
 * twelve subtype codes. Only the six received from the server (2, 6, 7, 9, 10, 12) are keys in the
 * routing map, so codes the client sends have no handler here. handlePacket looks up
 * packet.subtype and passes the same connection and packet on to the matched handler. One handler
 * instance per subtype is built when this dispatcher is constructed and is reused for every
 * packet.
 */
package io.github.renrenor.packet.handle.presence

import io.github.renrenor.connection.Connection
import io.github.renrenor.data.structure.WTLD
import io.github.renrenor.packet.Packet
import io.github.renrenor.packet.handle.PacketHandler
import io.github.renrenor.packet.handle.presence.handlers.ContactOfflinePacketHandler
import io.github.renrenor.packet.handle.presence.handlers.ContactOnlinePacketHandler
import io.github.renrenor.packet.handle.presence.handlers.MailNotificationPacketHandler
import io.github.renrenor.packet.handle.presence.handlers.OwnMailUrlPacketHandler
import io.github.renrenor.packet.handle.presence.handlers.PresenceInfoPacketHandler
import io.github.renrenor.packet.handle.presence.handlers.PresenceParametersReplyPacketHandler

class PresencePacketHandler : PacketHandler<WTLD> {

    companion object {
        const val RENRENOR_BEX_PRES_CLI_PARAMS: Short = 1 // CLI --> SRV
        const val RENRENOR_BEX_PRES_SRV_PARAMS_REPLY: Short = 2 // CLI <-- SRV
        const val RENRENOR_BEX_PRES_CLI_SET_PRES_INFO: Short = 3 // CLI --> SRV
        const val RENRENOR_BEX_PRES_CLI_SET_STATUS: Short = 4 // CLI --> SRV
        const val RENRENOR_BEX_PRES_CLI_ACTIVATE: Short = 5 // CLI --> SRV
        const val RENRENOR_BEX_PRES_SRV_CONTACT_ONLINE: Short = 6 // CLI <-- SRV
        const val RENRENOR_BEX_PRES_SRV_CONTACT_OFFLINE: Short = 7 // CLI <-- SRV
        const val RENRENOR_BEX_PRES_CLI_REQ_PRES_INFO: Short = 8 // CLI --> SRV
        const val RENRENOR_BEX_PRES_SRV_PRES_INFO: Short = 9 // CLI <-- SRV
        const val RENRENOR_BEX_PRES_SRV_MAIL_NOTIF: Short = 10 // CLI <-- SRV
        const val RENRENOR_BEX_PRES_CLI_REQ_OWN_MAIL_URL: Short = 11 // CLI --> SRV
        const val RENRENOR_BEX_PRES_SRV_OWN_MAIL_URL: Short = 12 // CLI <-- SRV
    }

    /**
     * Keys are Short codes from the companion. mapOf keeps only the last pair for a repeated key,
     * so each subtype must appear once.
     */
    private val bexSubtypeToPacketHandler: Map<Short, PacketHandler<WTLD>> = mapOf(
        Pair(RENRENOR_BEX_PRES_SRV_PARAMS_REPLY, PresenceParametersReplyPacketHandler()),

        Pair(RENRENOR_BEX_PRES_SRV_CONTACT_ONLINE, ContactOnlinePacketHandler()),
        Pair(RENRENOR_BEX_PRES_SRV_CONTACT_OFFLINE, ContactOfflinePacketHandler()),

        Pair(RENRENOR_BEX_PRES_SRV_PRES_INFO, PresenceInfoPacketHandler()),
        Pair(RENRENOR_BEX_PRES_SRV_MAIL_NOTIF, MailNotificationPacketHandler()),
        Pair(RENRENOR_BEX_PRES_SRV_OWN_MAIL_URL, OwnMailUrlPacketHandler())
    )

    override fun handlePacket(connection: Connection<WTLD>, packet: Packet<WTLD>) {
        // An unmapped subtype, such as 1 (client params) or 13, gives null from the map. The ?.
        // call then skips it, so the packet is dropped without an error.
        bexSubtypeToPacketHandler[packet.subtype]?.handlePacket(connection, packet)
    }

}
