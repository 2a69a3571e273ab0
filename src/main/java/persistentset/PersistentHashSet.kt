/*
 * Keeps an immutable set as a persistent hash map from each element to a LinkedEntry naming its
 * neighbours, plus the first and last elements, so iteration follows insertion order. Add and
 * remove leave the receiver unchanged and return a new set built on the updated map.
 */
package persistentset

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMap
import immutable.PersistentSet
import sentinel.Empty

// Elements are chained in insertion order through their LinkedEntry; Empty marks both ends of the chain.
internal class PersistentHashSet<E>(private val first: Any?, private val last: Any?, private val map: PersistentHashMap<E, LinkedEntry>) : AbstractSet<E>(), PersistentSet<E> {
    override fun add(element: E): PersistentHashSet<E> {
        if (map.containsKey(element)) {
            return this
        }

        if (isEmpty()) {
            val newMap = map.put(element, LinkedEntry())
            return PersistentHashSet(element, element, newMap)
        }

        // Appending rewrites the old last element's entry so that its next is the new element,
        // whose own entry links back to last and ends with Empty.
        val lastEntry = map[last as E]!!
        val newMap = map
            .put(last, LinkedEntry(lastEntry.previous, element))
            .put(element, LinkedEntry(last, Empty))

        return PersistentHashSet(first, element, newMap)
    }

    override fun remove(element: E): PersistentHashSet<E> {
        val entry = map[element] ?: return this

        val oldNode = map.node
        // The key is removed at trie-node level; an emptied trie becomes the empty map, otherwise
        // size drops by one.
        val newNode = oldNode.remove(element.hashCode(), element, 0)
        var newMap: PersistentHashMap<E, LinkedEntry> = if (oldNode !== newNode) {
            if (newNode == null) PersistentHashMap.emptyOf() else PersistentHashMap(newNode, size - 1)
        } else map

        val hasPrevious = entry.previous != Empty
        val hasNext = entry.next != Empty

        val previous = entry.previous
        val next = entry.next

        // Neighbours are read from the old map but written into newMap, splicing previous and next
        // around the removed element.
        if (hasPrevious) {
            val previousEntry = map[previous as E]!!
            newMap = newMap.put(previous, LinkedEntry(previousEntry.previous, entry.next))
        }

        if (hasNext) {
            val nextEntry = map[next as E]!!
            newMap = newMap.put(next, LinkedEntry(entry.previous, nextEntry.next))
        }

        // Removing the head makes next the first element, removing the tail makes previous the
        // last, and removing the only element leaves both Empty.
        val newFirst = if (hasPrevious) first else next
        val newLast = if (hasNext) last else previous

        return PersistentHashSet(newFirst, newLast, newMap)
    }

    override fun iterator(): Iterator<E> = PersistentHashSetIterator(first, map)
    override val size: Int get() = map.size
    override fun contains(element: E): Boolean = map.containsKey(element)

    companion object {
        val EMPTY = PersistentHashSet<Any>(Empty, Empty, PersistentHashMap.emptyOf())
    }
}
