package app.util

import android.annotation.SuppressLint
import java.util.concurrent.TimeUnit

// Formats milliseconds with hours, minutes and seconds as the three format arguments.
@SuppressLint("DefaultLocale")
fun Long.formatDuration(formatString: String): String {
    // For example, 3,723,000 ms gives 1 hour, 2 minutes and 3 seconds, and leftover milliseconds
    // are dropped.
    val hours = TimeUnit.MILLISECONDS.toHours(this)
    val minutes = TimeUnit.MILLISECONDS.toMinutes(this - TimeUnit.HOURS.toMillis(hours))
    val seconds = TimeUnit.MILLISECONDS.toSeconds(
        this - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes)
    )
    return String.format(formatString, hours, minutes, seconds)
}
