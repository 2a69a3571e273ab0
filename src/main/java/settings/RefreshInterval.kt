package settings

import com.jaltatia.R
import preferences.CodeProvider

/**
 * How often the stations' live status is refreshed (settings' refresh time); stored by its code.
 */
enum class RefreshInterval(override val code: Int, val millis: Long) : CodeProvider {
    EveryMinute(0, 60_000L),
    EveryTwoMinutes(1, 120_000L),
    EveryFiveMinutes(2, 300_000L),
    ;

    /** The choice's label in the settings picker. */
    val titleRes: Int
        get() = when (this) {
            EveryMinute -> R.string.settings_refresh_time_every_minute
            EveryTwoMinutes -> R.string.settings_refresh_time_every_two_minutes
            EveryFiveMinutes -> R.string.settings_refresh_time_every_five_minutes
        }
}
