/*
 * Turns a users-directory search reply into onSearch calls. Each reply carries at most one
 * account, so several matches arrive as several packets and give one call each.
 */
package io.github.renrenor.packet.handle.ud.handlers

import io.github.renrenor.connection.Connection
import io.github.renrenor.data.structure.WTLD
import io.github.renrenor.data.structure.readDataType
import io.github.renrenor.data.type.UTF8
import io.github.renrenor.data.type.Word
import io.github.renrenor.listener.UsersDirectoryListener
import io.github.renrenor.packet.Packet
import io.github.renrenor.packet.handle.PacketHandler
import io.github.renrenor.ud.SearchResult

internal class SearchReplyPacketHandler : PacketHandler<WTLD> {

    override fun handlePacket(connection: Connection<WTLD>, packet: Packet<WTLD>) {
        // Item 1 is the result code. On SUCCESS, items 2 and 3 are a matching account name and nickname.
        val result = SearchResult.byCode(packet.nextItem().readDataType<Word>().value)
        // NOT_FOUND, or any result but SUCCESS, skips the two name items and passes nulls.
        val success = result == SearchResult.SUCCESS
        val accountName = if (success) packet.nextItem().readDataType<UTF8>().value else null
        val nickname = if (success) packet.nextItem().readDataType<UTF8>().value else null
        // byCode throws on an unknown code before this line, so listeners hear nothing for such a
        // reply.
        connection.getListeners(UsersDirectoryListener::class).forEach { it.onSearch(result, accountName, nickname) }
    }
}
