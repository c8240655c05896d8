/*
 * Reads a details-update reply's result code and reports it to the connection's
 * UsersDirectoryListener instances. The code is the Word value of the packet's first item.
 */
package io.github.renrenor.packet.handle.ud.handlers

import io.github.renrenor.connection.Connection
import io.github.renrenor.data.structure.WTLD
import io.github.renrenor.data.structure.readDataType
import io.github.renrenor.data.type.Word
import io.github.renrenor.listener.UsersDirectoryListener
import io.github.renrenor.packet.Packet
import io.github.renrenor.packet.handle.PacketHandler
import io.github.renrenor.ud.UpdateDetailsResult

internal class DetailsUpdateReplyPacketHandler : PacketHandler<WTLD> {

    override fun handlePacket(connection: Connection<WTLD>, packet: Packet<WTLD>) {
        packet
            .nextItem()
            .readDataType<Word>()
            .value
            .let {
                // UpdateDetailsResult.byCode runs inside the loop, so it is called once per
                // listener. With no listeners it is never called, though the first item has
                // already been read.
                connection
                    .getListeners(UsersDirectoryListener::class)
                    .forEach { listener ->
                        listener.onUpdateDetails(UpdateDetailsResult.byCode(it))
                    }
            }
    }
}
