package crashlytics

import Y8.e_2
import j9.g_2

object CrashlyticsAccessor {

    /**
     * Looked up again on every access; a missing component throws instead of returning null.
     */
    val crashlytics: g_2
        get() = e_2.e().c(g_2::class.java)
            ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
}
