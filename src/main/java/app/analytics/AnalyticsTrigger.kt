package app.analytics

/**
 * Supplies the event name and value logged alongside an API error.
 */
interface AnalyticsTrigger {
    val eventName: String
    val value: String
}

/** The logged form of an entry name: "ChangePinCode" gives "change_pin_code". */
internal fun Enum<*>.snakeName() = name.replace(Regex("([a-z])([A-Z])"), "$1_$2").lowercase()
