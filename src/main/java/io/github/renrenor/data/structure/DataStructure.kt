package io.github.renrenor.data.structure

/**
 * One item of packet content: a type of kind T and the raw data it carries.
 */
interface DataStructure<T> {
    val type: T
    val data: ByteArray
}
