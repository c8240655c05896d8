/*
 * Reads a secure-update reply's result code and reports it as a SecureUpdateResult to every
 * UsersDirectoryListener on the connection.
 */
package io.github.renrenor.packet.handle.ud.handlers

import io.github.renrenor.connection.Connection
import io.github.renrenor.data.structure.WTLD
import io.github.renrenor.data.structure.readDataType
import io.github.renrenor.data.type.Word
import io.github.renrenor.listener.UsersDirectoryListener
import io.github.renrenor.packet.Packet
import io.github.renrenor.packet.handle.PacketHandler
import io.github.renrenor.ud.SecureUpdateResult

internal class SecureUpdateReplyPacketHandler : PacketHandler<WTLD> {

    override fun handlePacket(connection: Connection<WTLD>, packet: Packet<WTLD>) {
        // The result code comes from the packet's first item. Every listener receives it, whether
        // it is SUCCESS or not.
        SecureUpdateResult.byCode(
            packet
                .nextItem()
                .readDataType<Word>()
                .value
        )
            .let {
                // The code is converted before the listeners are fetched. byCode therefore runs
                // exactly once, even with no listeners, and every listener receives the same
                // result object.
                connection
                    .getListeners(UsersDirectoryListener::class)
                    .forEach { listener ->
                        listener.onUpdateSecure(it)
                    }
            }
    }
}
