/*
 * Example: logs in and prints what the listeners get; Enter disconnects.
 * Run: Example HOST PORT ACCOUNT PASSWORD
 */
package io.github.renrenor.example

import io.github.renrenor.common.LoginError
import io.github.renrenor.connection.RenrenorConnection
import io.github.renrenor.listener.CommonListener
import io.github.renrenor.listener.PresenceInfoListener

/**
 * Listeners go in before connect, since replies are read, and listeners called, on another thread
 * once connect registers the channel.
 */
fun main(args: Array<String>) {
    val connection = RenrenorConnection()
    connection.addListener(object : CommonListener {
        override fun onLogin() = println("Logged in as ${connection.username}")
        override fun onLoginError(error: LoginError) = println("Login failed: $error")
    })
    connection.addListener(object : PresenceInfoListener {
        override fun onContactOnline(accountName: String) = println("$accountName is online")
        override fun onContactOffline(accountName: String) = println("$accountName is offline")
    })
    // connect must come first, because login sends its hello on the channel that connect opens.
    connection.connect(args[0], args[1].toInt())
    connection.login(args[2], args[3])
    // Blocks the main thread until Enter while callbacks print from the reading thread.
    readLine()
    connection.disconnect()
}
