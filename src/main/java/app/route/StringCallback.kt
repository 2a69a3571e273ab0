/*
 * Wraps a String-taking lambda in a named class that forwards each call unchanged.
 */
package app.route

class StringCallback(private val callback: (String) -> Unit) : (String) -> Unit {
    override fun invoke(favoriteName: String) {
        callback(favoriteName)
    }
}
