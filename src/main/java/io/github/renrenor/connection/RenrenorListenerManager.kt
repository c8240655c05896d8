/*
 * Stores listeners in lists keyed by listener type; getListeners looks up only the exact type
 * given and returns a copy, which is empty when none are stored.
 */
package io.github.renrenor.connection

import java.util.EventListener
import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf
import kotlin.reflect.full.superclasses

class RenrenorListenerManager: ListenerManager {
    private val listeners = mutableMapOf<KClass<*>, MutableList<out EventListener>>()

    override fun <T : EventListener> addListener(listener: T) {
        // Keys by the first direct supertype that is an EventListener; first throws
        // NoSuchElementException if there is none.
        val listenerClass = listener::class.superclasses.first { it.isSubclassOf(EventListener::class) }
        listeners.merge(listenerClass, mutableListOf(listener)) { currentValue, addedValue ->
            (currentValue + addedValue) as MutableList<out EventListener>
        }
    }

    override fun <T : EventListener> removeListener(listener: T) {
        val listenerClass = listener::class.superclasses.first { it.isSubclassOf(EventListener::class) }
        // Removes every equal entry, duplicates included.
        listeners[listenerClass]?.removeIf { listener == it }
    }

    @Suppress("unchecked_cast")
    override fun <T: EventListener>getListeners(type: KClass<T>): List<T> =
        ArrayList(listeners[type] ?: listOf()) as List<T>
}
