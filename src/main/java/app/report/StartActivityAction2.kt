/*
 * Wraps a Context as a function that starts whatever Intent it is given.
 */
package app.report

import android.content.Context
import android.content.Intent

class StartActivityAction2(private val context: Context) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        context.startActivity(intent)
    }
}
