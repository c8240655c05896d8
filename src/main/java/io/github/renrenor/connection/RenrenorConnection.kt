package io.github.renrenor.connection

import io.github.renrenor.data.structure.WTLD
import io.github.renrenor.data.type.UTF8
import io.github.renrenor.packet.Packet
import io.github.renrenor.packet.RenrenorPacket
import io.github.renrenor.packet.handle.RenrenorPacketHandler
import io.github.renrenor.packet.handle.RenrenorPacketHandler.Companion.RENRENOR_BEX_COM
import io.github.renrenor.packet.handle.common.CommonPacketHandler.Companion.RENRENOR_BEX_COM_CLI_HELLO
import io.github.renrenor.packet.handle.common.CommonPacketHandler.Companion.RENRENOR_BEX_COM_CLI_LOGIN
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.ClosedChannelException
import java.nio.channels.SelectionKey
import java.nio.channels.SocketChannel
import java.security.MessageDigest

/**
 * The connection a caller creates. Received packets are read on InputDataReader's thread, which
 * also calls the listeners.
 */
class RenrenorConnection : Connection<WTLD> {
    override val listenerManager: ListenerManager = RenrenorListenerManager()
    override var username = ""
    override var password = ""

    private lateinit var channel: SocketChannel
    private val packetHandler = RenrenorPacketHandler()
    // Packets sent so far on the current connection
    private var sequence = 0

    /**
     * Unless the caller sets another, this one writes packets to the socket and sends the login.
     */
    override var connectionListener: ConnectionListener<WTLD> = object : ConnectionListener<WTLD> {
        override fun readyToHashLogin(serverKey: ByteArray) =
            sendLogin(WTLD(2, md5(md5((username + Connection.SALT + password).toByteArray()), serverKey)))

        override fun readyToPlaintextLogin() = sendLogin(WTLD(3, UTF8(password)))

        private fun sendLogin(secret: WTLD) =
            sendPacket(RenrenorPacket(RENRENOR_BEX_COM, RENRENOR_BEX_COM_CLI_LOGIN, WTLD(1, UTF8(username)), secret))

        override fun sendPacket(packet: Packet<WTLD>) = synchronized(this) {
            val buffer = RenrenorPacket.encode(packet, sequence++)
            while (buffer.hasRemaining()) channel.write(buffer)
        }
    }

    override fun connect(host: String, port: Int) {
        val channel = SocketChannel.open(InetSocketAddress(host, port))
        val readBuffer = ByteBuffer.allocate(65536)
        this.channel = channel
        channel.configureBlocking(false)
        sequence = 0
        InputDataReader.startIfNeeded()
        channel.register(InputDataReader.selector, SelectionKey.OP_READ, Runnable {
            // A disconnect on another thread may close the channel while it is read or answered.
            try { read(channel, readBuffer) } catch (e: ClosedChannelException) { }
        })
        // The selector thread takes up the new key once its select() returns.
        InputDataReader.selector.wakeup()
    }

    override fun login(username: String, password: String) {
        this.username = username
        this.password = password
        sendPacket(RenrenorPacket(RENRENOR_BEX_COM, RENRENOR_BEX_COM_CLI_HELLO, WTLD(1, UTF8(username))))
    }

    /**
     * Does nothing when the connection is already closed, by this side or by the server.
     */
    override fun disconnect() = close(channel)

    private fun close(channel: SocketChannel) {
        if (!channel.isOpen) return
        channel.close()
        InputDataReader.stopIfNeeded()
    }

    /**
     * Reads what has arrived and hands each whole packet to the dispatcher. When the server has
     * ended the connection, this side is closed too.
     */
    private fun read(channel: SocketChannel, readBuffer: ByteBuffer) {
        if (channel.read(readBuffer) < 0) return close(channel)
        readBuffer.flip()
        while (true) packetHandler.handlePacket(this, RenrenorPacket.decode(readBuffer) ?: break)
        readBuffer.compact()
    }

    private fun md5(vararg parts: ByteArray): ByteArray =
        MessageDigest.getInstance("MD5").run { parts.forEach { update(it) }; digest() }
}
