/*
 * Reified shortcuts that pass the type argument's KClass to getListeners, so callers write no
 * KClass argument.
 */
package io.github.renrenor.connection

import java.util.EventListener

inline fun <reified T: EventListener>ListenerManager.getListeners(): List<T> = getListeners(T::class)

inline fun <reified T: EventListener>Connection<*>.getListeners(): List<T> = getListeners(T::class)
