/*
 * Returns null for every item, whatever is passed in.
 */
package app.ui

object ItemKeyLambda : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
