/*
 * Lazily builds one SimpleDateFormat with the root locale on first access, and every later access
 * shares that same instance.
 */
package app.datetime

import java.text.SimpleDateFormat
import java.util.Locale

internal object DateFormats {

    private val DateFormatFactory: () -> SimpleDateFormat = {
        SimpleDateFormat("", Locale.ROOT)
    }

    val dateFormatTLS by lazy(DateFormatFactory)

}
