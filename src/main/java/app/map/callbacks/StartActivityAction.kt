/*
 * Starts each received intent as an activity through the held Context.
 */
package app.map.callbacks

import android.content.Context
import android.content.Intent

class StartActivityAction(private val context: Context) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        context.startActivity(intent)
    }
}
