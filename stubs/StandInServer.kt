/*
 * Stand-in for the messaging server, which no registry serves: the server's part of login,
 * presence and the users directory, for the tests and the example. Prints "type,subtype" for each
 * packet it receives. Run: StandInServer PORT [--plaintext] NAME:PASSWORD...
 */
package io.github.renrenor.stubs

import io.github.renrenor.connection.Connection
import io.github.renrenor.data.structure.WTLD
import io.github.renrenor.data.structure.readDataType
import io.github.renrenor.data.type.UTF8
import io.github.renrenor.data.type.Word
import io.github.renrenor.packet.RenrenorPacket
import java.io.DataInputStream
import java.io.IOException
import java.net.ServerSocket
import java.net.Socket
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread

class StandInServer(port: Int, accounts: Map<String, String>, private val plaintext: Boolean = false) {
    private val serverSocket = ServerSocket(port)
    private val passwords = ConcurrentHashMap(accounts)
    private val nicknames = ConcurrentHashMap(accounts.mapValues { it.key })
    private val loggedIn = CopyOnWriteArrayList<Client>()

    /** "type,subtype" of each packet received */
    val received = LinkedBlockingQueue<String>()
    val port: Int get() = serverSocket.localPort

    init {
        thread(isDaemon = true) { while (true) serverSocket.accept().let { thread(isDaemon = true) { Client(it).run() } } }
    }

    private inner class Client(val socket: Socket) {
        var account = ""
        var key = ByteArray(16)
        var sequence = 0

        fun send(type: Short, subtype: Short, vararg items: WTLD) = synchronized(this) {
            socket.getOutputStream().write(RenrenorPacket.encode(RenrenorPacket(type, subtype, *items), sequence++).array())
        }

        fun sendResult(type: Short, subtype: Short, code: Short, vararg items: WTLD) = send(type, subtype, WTLD(1, Word(code)), *items)

        fun run() {
            val input = DataInputStream(socket.getInputStream())
            try {
                while (true) {
                    val header = ByteArray(RenrenorPacket.RENRENOR_HEADER_SIZE).also { input.readFully(it) }
                    val content = ByteArray(ByteBuffer.wrap(header).getInt(13)).also { input.readFully(it) }
                    handle(RenrenorPacket.decode(ByteBuffer.wrap(header + content))!!)
                }
            } catch (e: IOException) {
                // The client ended the connection.
            }
            socket.close()
            if (loggedIn.remove(this)) loggedIn.forEach { runCatching { it.send(3, 7, WTLD(1, UTF8(account))) } }
        }

        fun handle(packet: RenrenorPacket) {
            val text = { packet.nextItem().readDataType<UTF8>().value }
            when ("${packet.type},${packet.subtype}".also { println(it); received += it }) {
                "1,1" -> if (plaintext) send(1, 2, WTLD(3)) else {
                    SecureRandom().nextBytes(key)
                    send(1, 2, WTLD(2, key))
                }
                "1,3" -> login(text(), packet.nextItem())
                "3,8" -> send(3, 9)
                "5,3" -> text().let { name ->
                    val nickname = nicknames[name]
                    if (nickname == null) sendResult(5, 4, 1)
                    else sendResult(5, 4, 0, WTLD(2, UTF8(name)), WTLD(3, UTF8(nickname)))
                }
                "5,5" -> text().let { nickname ->
                    if (nickname.isEmpty()) sendResult(5, 6, 1)
                    else {
                        nicknames[account] = nickname
                        sendResult(5, 6, 0)
                    }
                }
                "5,7" -> text().let { found ->
                    val matches = nicknames.filter { (name, nickname) -> found in name || found in nickname }
                    if (matches.isEmpty()) sendResult(5, 8, 1)
                    matches.forEach { (name, nickname) -> sendResult(5, 8, 0, WTLD(2, UTF8(name)), WTLD(3, UTF8(nickname))) }
                }
                "5,9" -> if (passwords[account] == text()) {
                    passwords[account] = text()
                    sendResult(5, 10, 0)
                } else sendResult(5, 10, 1)
            }
        }

        // Checks the hash made with the key of the hello reply, or the plaintext password.
        fun login(name: String, secret: WTLD) {
            val password = passwords[name] ?: return sendResult(1, 4, 1)
            val expected = if (secret.type == 2) md5(md5((name + Connection.SALT + password).toByteArray()) + key)
                else password.toByteArray()
            if (!expected.contentEquals(secret.data)) return sendResult(1, 4, 2)
            account = name
            // BEX types 3 and 5, with value 1 each
            send(1, 4, WTLD(2, Word(3), Word(1), Word(5), Word(1)))
            loggedIn.forEach { it.send(3, 6, WTLD(1, UTF8(name))) }
            loggedIn += this
        }

        fun md5(data: ByteArray): ByteArray = MessageDigest.getInstance("MD5").digest(data)
    }
}

fun main(args: Array<String>) {
    val accounts = args.drop(1).filter { ':' in it }.associate { it.substringBefore(':') to it.substringAfter(':') }
    val server = StandInServer(args[0].toInt(), accounts, "--plaintext" in args)
    println("Stand-in server on port ${server.port}")
    Thread.currentThread().join()
}
