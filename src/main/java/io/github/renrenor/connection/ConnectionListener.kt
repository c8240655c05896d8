/*
 * Callbacks that begin a hashed login with a server key or a plaintext login, and that send
 * packets.
 */
package io.github.renrenor.connection

import io.github.renrenor.data.structure.DataStructure
import io.github.renrenor.packet.Packet

interface ConnectionListener<T: DataStructure<*>> {
    fun readyToHashLogin(serverKey: ByteArray)
    fun readyToPlaintextLogin()
    fun sendPacket(packet: Packet<T>)
}
