package settings

import preferences.CodeProvider

/**
 * How often the stations' live status is refreshed (settings' refresh time); stored by its code.
 */
enum class RefreshInterval(override val code: Int, val millis: Long) : CodeProvider {
    EveryMinute(0, 60_000L),
}
