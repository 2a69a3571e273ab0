/*
 * Holds one process-wide logger that can be replaced and is silent by default.
 */
package app.logging

import app.util.AppLogger

interface Logging {
    companion object LoggerHolder {
        @Volatile
        var logger: AppLogger = AppLogger().apply { level = LogLevel.NONE }
    }
}
