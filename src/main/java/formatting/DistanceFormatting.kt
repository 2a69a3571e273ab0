package formatting

import android.content.Context
import java.util.Locale

/** A distance in metres as the map shows it: 850 m, or 1.25 km from 1000 m on, in the context's locale. */
fun Double.kmString(context: Context): String {
    val locale: Locale = context.resources.configuration.locales[0]
    return if (this < 1000) String.format(locale, "%.0f m", this) else String.format(locale, "%.2f km", this / 1000)
}
