/*
 * Looks up the item at index, which throws if the index is out of range, passes it to key, ignores
 * the result and returns null.
 */
package app.ui

class ItemTypeLambda(val key: Function1<Any?, Any?>, val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        key.invoke(item)
        return null
    }
}
