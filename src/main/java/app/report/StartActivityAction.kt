/*
 * Turns a Context into an (Intent) -> Unit callback that starts the given intent as an activity.
 */
package app.report

import android.content.Context
import android.content.Intent

class StartActivityAction(private val context: Context) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        context.startActivity(intent)
    }
}
