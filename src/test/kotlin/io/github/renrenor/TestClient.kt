/*
 * Wraps a RenrenorConnection for the tests: its constructor registers one listener of each kind,
 * connects to localhost on the given port and starts the login, so a test only reads results. Each
 * callback adds a line such as "login", "online bob" or "search SUCCESS alice Robin" to a blocking
 * queue. The queue is filled on the connection's reading thread and drained by the test thread
 * through next().
 */
package io.github.renrenor

import io.github.renrenor.common.LoginError
import io.github.renrenor.connection.RenrenorConnection
import io.github.renrenor.data.structure.WTLD
import io.github.renrenor.data.type.UTF8
import io.github.renrenor.listener.CommonListener
import io.github.renrenor.listener.PresenceInfoListener
import io.github.renrenor.listener.UsersDirectoryListener
import io.github.renrenor.packet.RenrenorPacket
import io.github.renrenor.ud.RequestDetailsResult
import io.github.renrenor.ud.SearchResult
import io.github.renrenor.ud.SecureUpdateResult
import io.github.renrenor.ud.UpdateDetailsResult
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * A connection that logs in to the test's server; its listeners queue each callback as a line.
 */
class TestClient(port: Int, account: String, password: String) {
    val connection = RenrenorConnection()
    /**
     * A blocking queue, because callbacks run on a different thread from the test that polls.
     */
    private val events = LinkedBlockingQueue<String>()

    /**
     * Listeners are added before connect so that no reply can arrive before they are in place.
     */
    init {
        connection.addListener(object : CommonListener {
            override fun onLogin() { events += "login" }
            override fun onLoginError(error: LoginError) { events += "login $error" }
        })
        connection.addListener(object : PresenceInfoListener {
            override fun onContactOnline(accountName: String) { events += "online $accountName" }
            override fun onContactOffline(accountName: String) { events += "offline $accountName" }
        })
        connection.addListener(object : UsersDirectoryListener {
            override fun onRequestDetails(result: RequestDetailsResult, accountName: String?, nickname: String?) {
                // Nulls print as "null", so a NOT_FOUND reply reads "details NOT_FOUND null null".
                events += "details $result $accountName $nickname"
            }
            override fun onSearch(result: SearchResult, accountName: String?, nickname: String?) {
                events += "search $result $accountName $nickname"
            }
            override fun onUpdateDetails(result: UpdateDetailsResult) { events += "update $result" }
            override fun onUpdateSecure(result: SecureUpdateResult) { events += "secure $result" }
        })
        connection.connect("localhost", port)
        connection.login(account, password)
    }

    /**
     * Gives null after ten seconds without a callback, so a comparison against the expected line
     * fails instead of hanging.
     */
    fun next(): String? = events.poll(10, TimeUnit.SECONDS)

    /**
     * Sends a users-directory request whose items 1, 2, ... are the given texts.
     */
    fun request(subtype: Short, vararg texts: String) = connection.sendPacket(
        RenrenorPacket(5, subtype, *texts.mapIndexed { i, text -> WTLD(i + 1, UTF8(text)) }.toTypedArray())
    )
}
