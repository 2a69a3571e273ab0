/*
 * Accepts a string and does nothing with it.
 */
package app.ui

object EmptyStringConsumer : Function1<String, Unit> {
    override fun invoke(text: String) {
    }
}
