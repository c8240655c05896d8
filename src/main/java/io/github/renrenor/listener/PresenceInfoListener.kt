package io.github.renrenor.listener

import java.util.EventListener

/**
 * Is told when a contact comes online or goes offline.
 */
interface PresenceInfoListener : EventListener {
    fun onContactOnline(accountName: String)
    fun onContactOffline(accountName: String)
}
