/*
 * Declares a connection typed by its DataStructure: connect, login and disconnect are left to
 * implementers, while listener calls go to listenerManager and packet sending goes to
 * connectionListener.
 */
package io.github.renrenor.connection

import io.github.renrenor.data.structure.DataStructure
import io.github.renrenor.packet.Packet
import java.util.EventListener
import kotlin.reflect.KClass

interface Connection<T: DataStructure<*>> {
    var connectionListener: ConnectionListener<T>
    var username: String
    var password: String

    fun connect(host: String, port: Int)
    fun login(username: String, password: String)
    fun disconnect()
    val listenerManager: ListenerManager
    fun addListener(listener: EventListener) = listenerManager.addListener(listener)
    fun removeListener(listener: EventListener) = listenerManager.removeListener(listener)
    /**
     * This T shadows the class parameter and stands for a listener type.
     */
    fun <T: EventListener>getListeners(type: KClass<T>): List<T> = listenerManager.getListeners(type)
    /**
     * Reassigning connectionListener redirects later sends.
     */
    fun sendPacket(packet: Packet<T>) = connectionListener.sendPacket(packet)

    companion object {
        const val SALT = "OBIMPSALT"
    }
}
