package io.github.renrenor.packet

import io.github.renrenor.data.structure.DataStructure

/**
 * A packet of a BEX type and subtype, whose content is items of the data structure T.
 */
interface Packet<T: DataStructure<*>> {
    val type: Short
    val subtype: Short
    val items: List<T>

    /**
     * Returns the items in order, one a call.
     */
    fun nextItem(): T
}
