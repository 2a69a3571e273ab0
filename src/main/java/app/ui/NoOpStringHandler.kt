/*
 * Accepts a String and discards it, acting as a do-nothing callback.
 */
package app.ui

class NoOpStringHandler : (String) -> Unit {
    override fun invoke(it: String) {
        // No-op
    }
}
