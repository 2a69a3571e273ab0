package app.report

import android.content.Context
import android.content.Intent

/**
 * Starts every [Intent] it receives with the given [Context].
 */
class StartActivityHandler(
    private val context: Context
) : (Intent) -> Unit {

    /**
     * Starts the activity of the intent.
     *
     * @param intent The intent to start.
     */
    override fun invoke(intent: Intent) {
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK on the intent, or
        // startActivity throws.
        context.startActivity(intent)
    }
}
