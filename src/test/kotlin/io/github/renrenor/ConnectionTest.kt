/*
 * Runs each client feature end to end. Each test uses a StandInServer holding three accounts and
 * TestClient connections that log in to it. It then sends users-directory requests and compares
 * the callbacks, which TestClient queues as text lines. Every client made through client() is kept
 * so that disconnect() closes it after the test. Each next() waits up to ten seconds and gives
 * null on a timeout.
 */
package io.github.renrenor

import io.github.renrenor.stubs.StandInServer
import java.util.concurrent.TimeUnit
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * Each job through RenrenorConnection against the stand-in server. Users-directory subtypes:
 * 3 details request, 5 details update, 7 search, 9 secure update.
 */
class ConnectionTest {
    private val accounts = mapOf("alice" to "secret", "bob" to "hunter2", "carol" to "pass")
    /**
     * Port 0 lets the system pick a free port; server.port reports the one chosen.
     */
    private val server = StandInServer(0, accounts)
    private val clients = mutableListOf<TestClient>()

    private fun client(account: String, password: String, server: StandInServer = this.server) =
        TestClient(server.port, account, password).also { clients += it }

    /**
     * Waits for the login callback, so later requests go out only after the server accepted the
     * account.
     */
    private fun loggedIn(account: String) = client(account, accounts.getValue(account)).also { assertEquals("login", it.next()) }

    @AfterTest
    fun disconnect() = clients.forEach { it.connection.disconnect() }

    @Test
    fun `hash login calls onLogin, asks for each BEX and presence, and answers presence info`() {
        loggedIn("alice")
        // The server queues each packet's type,subtype in arrival order: hello and login, then the
        // four packets the client sends after the login reply.
        assertEquals(listOf("1,1", "1,3", "3,1", "5,1", "3,8", "2,3"), List(6) { server.received.poll(10, TimeUnit.SECONDS) })
    }

    @Test
    fun `plaintext login calls onLogin`() {
        // A separate server in plaintext mode answers the hello without a key item, so the client
        // sends the password itself.
        assertEquals("login", client("alice", "secret", StandInServer(0, accounts, plaintext = true)).next())
    }

    @Test
    fun `a wrong password and an unknown account call onLoginError`() {
        assertEquals("login WRONG_PASSWORD", client("alice", "hunter2").next())
        // dave is not in the accounts map, so the reply is UNKNOWN_ACCOUNT before any password
        // check.
        assertEquals("login UNKNOWN_ACCOUNT", client("dave", "secret").next())
    }

    @Test
    fun `connect, disconnect and connect again logs in again`() {
        val alice = loggedIn("alice")
        alice.connection.disconnect()
        // The same RenrenorConnection is reused; connect opens a new channel and resets the
        // sequence to 0.
        alice.connection.connect("localhost", server.port)
        alice.connection.login("alice", "secret")
        assertEquals("login", alice.next())
    }

    @Test
    fun `a contact is seen coming online and going offline`() {
        val alice = loggedIn("alice")
        // bob logs in while alice is logged in, so alice hears him come online, and his disconnect
        // makes the server report him offline.
        loggedIn("bob").connection.disconnect()
        assertEquals(listOf("online bob", "offline bob"), List(2) { alice.next() })
    }

    @Test
    fun `a nickname update succeeds, and an empty one does not`() {
        val alice = loggedIn("alice")
        alice.request(5, "Ally")
        alice.request(5, "")
        // Replies come back in request order, so the list order is checked.
        assertEquals(listOf("update SUCCESS", "update INVALID_DETAILS"), List(2) { alice.next() })
    }

    @Test
    fun `a details request gives the nickname just set, and not-found for an unknown account`() {
        val alice = loggedIn("alice")
        alice.request(5, "Ally")
        alice.request(3, "alice")
        alice.request(3, "dave")
        // dave has no nickname on the server, so both names come back null.
        assertEquals(listOf("update SUCCESS", "details SUCCESS alice Ally", "details NOT_FOUND null null"), List(3) { alice.next() })
    }

    @Test
    fun `a search gives each account whose name or nickname matches, and not-found when none does`() {
        val alice = loggedIn("alice")
        alice.request(5, "Robin")
        // "ob" matches bob by name and alice by her new nickname Robin.
        alice.request(7, "ob")
        assertEquals("update SUCCESS", alice.next())
        // The two matches come as separate replies in no fixed order, hence the set.
        assertEquals(setOf("search SUCCESS alice Robin", "search SUCCESS bob bob"), setOf(alice.next(), alice.next()))
        alice.request(7, "zz")
        assertEquals("search NOT_FOUND null null", alice.next())
    }

    @Test
    fun `a secure update with the right password changes it, and a wrong one gives WRONG_PASSWORD`() {
        val alice = loggedIn("alice")
        // Items are the current password then the new one; only a matching first item changes it.
        alice.request(9, "wrong", "other")
        assertEquals("secure WRONG_PASSWORD", alice.next())
        alice.request(9, "secret", "new")
        assertEquals("secure SUCCESS", alice.next())
        // A fresh login with the new password shows the server kept the change.
        assertEquals("login", client("alice", "new").next())
    }
}
