/*
 * Handles the server's login reply by branching on the type of the packet's first item. Type 1
 * carries a word error code, which is mapped to a LoginError and passed to each CommonListener on
 * the connection. Type 2 means success: listeners are told, the item's word list becomes a map of
 * supported BEX types, one request is sent per known type, and presence info is asked for last.
 * Other types are ignored.
 */
package io.github.renrenor.packet.handle.common.handlers

import io.github.renrenor.common.LoginError
import io.github.renrenor.connection.Connection
import io.github.renrenor.data.structure.WTLD
import io.github.renrenor.data.structure.readDataType
import io.github.renrenor.data.structure.readDataTypeList
import io.github.renrenor.data.type.Word
import io.github.renrenor.listener.CommonListener
import io.github.renrenor.packet.RenrenorPacket
import io.github.renrenor.packet.Packet
import io.github.renrenor.packet.handle.PacketHandler
import io.github.renrenor.packet.handle.RenrenorPacketHandler.Companion.RENRENOR_BEX_PRES
import io.github.renrenor.packet.handle.RenrenorPacketHandler.Companion.RENRENOR_BEX_UD
import io.github.renrenor.packet.handle.presence.PresencePacketHandler.Companion.RENRENOR_BEX_PRES_CLI_PARAMS
import io.github.renrenor.packet.handle.presence.PresencePacketHandler.Companion.RENRENOR_BEX_PRES_CLI_REQ_PRES_INFO
import io.github.renrenor.packet.handle.ud.UsersDirectoryPacketHandler.Companion.RENRENOR_BEX_UD_CLI_PARAMS

class LoginReplyPacketHandler : PacketHandler<WTLD>{
    override fun handlePacket(connection: Connection<WTLD>, packet: Packet<WTLD>) {
        val loginStatus = packet.nextItem()

        if(loginStatus.type == 1){
            val error = loginStatus.readDataType<Word>().value
            for(cl in connection.getListeners(CommonListener::class)){
                cl.onLoginError(LoginError.byCode(error))
            }
        }
        if(loginStatus.type == 2) {

            for(cl in connection.getListeners(CommonListener::class)){
                cl.onLogin()
            }

            val data = loginStatus.readDataTypeList<Word>()

            val registeredBexs = mutableMapOf<Short, Short>()

            var i = 0
            // The list is read as key/value pairs, two words per step, so it needs an even count;
            // a repeated key keeps its last value, e.g. [2, 5, 7, 9] gives {2=5, 7=9}.
            while(i < data.size){
                val key = data[i++].value
                val value = data[i++].value
                registeredBexs[key] = value
            }

        // Answer each BEX type the server supports
        for(bex in registeredBexs.keys){
            // Only the keys are used: with {2=5, 7=9}, packets (2, 1) then (7, 1) are sent, in the
            // insertion order mutableMapOf keeps; keys without a branch send nothing.
            when(bex){
               2.toShort() -> connection.sendPacket(RenrenorPacket(2, 1))
               RENRENOR_BEX_PRES -> connection.sendPacket(RenrenorPacket(RENRENOR_BEX_PRES, RENRENOR_BEX_PRES_CLI_PARAMS))
               4.toShort() -> connection.sendPacket(RenrenorPacket(4, 1))
               RENRENOR_BEX_UD -> connection.sendPacket(RenrenorPacket(RENRENOR_BEX_UD, RENRENOR_BEX_UD_CLI_PARAMS))
               6.toShort() -> connection.sendPacket(RenrenorPacket(6, 1))
               7.toShort() -> connection.sendPacket(RenrenorPacket(7, 1))
               8.toShort() -> connection.sendPacket(RenrenorPacket(8, 1))
            }
        }
        // Sent once after all BEX replies, and only on a successful login.
        connection.sendPacket(RenrenorPacket(RENRENOR_BEX_PRES, RENRENOR_BEX_PRES_CLI_REQ_PRES_INFO))
        }
    }
}
