package app.push

import crashlytics.CrashlyticsAccessor

/**
 * Writes log lines to Crashlytics.
 * Secret info is never written; only a SECRET_INFO marker is appended when it is present.
 */
internal object AppLogger {
    val instance get() = this

    fun logRaw(tag: String, message: String, secretInfo: String?) {
        val crashlytics = CrashlyticsAccessor.crashlytics
        // Only the marker is appended, with no separator: tag "UUID", message " --> " and any UUID
        // give "UUID:  --> SECRET_INFO".
        val line = "$tag: $message${if (secretInfo != null) "SECRET_INFO" else ""}"
        crashlytics.log(line)
    }

    /**
     * secretInfo only decides whether the marker is added; its text never reaches the log.
     */
    @JvmStatic
    fun log(tag: String, message: String, secretInfo: String? = null) {
        logRaw(tag, message, secretInfo)
    }

    fun logNoSecret(tag: String, message: String) {
        log(tag, message, null)
    }

    /**
     * Logs a debug message.
     */
    fun logDebug(tag: String, message: String) {
        logRaw(tag, message, null)
    }

    /**
     * Logs an info message without secret info.
     */
    fun logInfo(tag: String, msg: String) {
        AppLogger.logRaw(tag, msg, null)
    }

    fun logError(tag: String, msg: String, e: Exception) {
        AppLogger.logRaw(tag, msg, null) // logError is only for non-secret error messages
        // The exception is recorded as a separate entry after the message line.
        CrashlyticsAccessor.crashlytics.recordException(e)
    }
}
