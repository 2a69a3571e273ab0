/*
 * Walks the keys of a LongSparseArray by index; LongSparseArray keeps its keys sorted in ascending
 * order.
 */
package app.pool

import android.util.LongSparseArray
import kotlin.collections.LongIterator

/**
 * Iterator for [LongSparseArray] keys.
 */
class LongSparseArrayKeyIterator(
    val array: LongSparseArray<Any?>,
) : LongIterator() {
    var index: Int = 0

    override fun hasNext(): Boolean = index < array.size()

    override fun nextLong(): Long = array.keyAt(index++)
}
