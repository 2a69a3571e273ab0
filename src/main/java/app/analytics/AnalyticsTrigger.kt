package app.analytics

/**
 * Supplies the event name and value logged alongside an API error.
 */
interface AnalyticsTrigger {
    fun getEventName(): String
    fun getValue(): String
}
