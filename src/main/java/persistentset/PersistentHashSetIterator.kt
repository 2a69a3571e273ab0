/*
 * Walks the set in insertion order by following each LinkedEntry's next key from the first
 * element, stopping once it has returned as many elements as the map holds.
 */
package persistentset

import java.util.ConcurrentModificationException

internal class PersistentHashSetIterator<E>(private var nextKey: Any?, private val map: Map<E, LinkedEntry>) : Iterator<E> {
    private var index = 0

    override fun hasNext(): Boolean = index < map.size

    override fun next(): E {
        if (!hasNext()) {
            throw NoSuchElementException()
        }

        val next = nextKey

        index++
        val entry = map[next as E] ?: throw ConcurrentModificationException("Hash code of an element ($next) has changed after it was added to the persistent set.")

        nextKey = entry.next

        return next
    }
}
