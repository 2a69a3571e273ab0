package app.util

object ListUtils {
    /** Replaces everything in [list] with [items], keeping the list object its holders share. */
    fun <T> replaceContents(list: MutableList<T>, items: Collection<T>) {
        list.clear()
        list.addAll(items)
    }
}
