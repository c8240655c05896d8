/*
 * Registry of EventListeners that returns the listeners held for a given listener type.
 */
package io.github.renrenor.connection

import java.util.EventListener
import kotlin.reflect.KClass

interface ListenerManager {
    fun <T: EventListener>addListener(listener: T)
    fun <T: EventListener>removeListener(listener: T)
    fun <T: EventListener>getListeners(type: KClass<T>): List<T>
}
