/*
 * Turns app actions into Firebase Analytics events: each log method builds a list of string key
 * and value pairs under a fixed event name and passes it to logEvent. logEvent writes a debug line
 * through AppLogger, then packs the pairs into a Bundle and sends it through the shared
 * FirebaseAnalytics instance.
 */
package app.analytics

import androidx.core.os.bundleOf
import app.push.AppLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.jaltatia.api.generic.MiddlewareException
import com.jaltatia.api.models.enums.AccessModeName

/**
 * Logs events to Firebase Analytics
 */
object AnalyticsLogger {

    /**
     * Shared by every log call and must be assigned before the first one; reading it while unset
     * throws UninitializedPropertyAccessException.
     */
    lateinit var instance: FirebaseAnalytics

    @JvmStatic
    fun logEvent(eventName: String, dimensions: List<Pair<String, String>>?) {
        AppLogger.log(
            "AnalyticsHelper",
            "Log Analytics event '$eventName' with dimensions $dimensions",
            null
        )
        // A null list sends a null Bundle, so the event goes out with no parameters, while an
        // empty list gives an empty Bundle; each pair becomes one string entry, and a repeated key
        // keeps the later value.
        instance.logEvent(eventName, dimensions?.toTypedArray()?.let { bundleOf(*it) })
    }

    fun logAccessMode(analyticsEvent: AnalyticsEvent, accessMode: AccessModeName?) {
        val dimensions = mutableListOf<Pair<String, String>>()
        dimensions.add(Pair("value", analyticsEvent.value))
        // With no known mode the access_mode key is left out entirely rather than sent empty.
        if (accessMode != null) {
            dimensions.add(Pair("access_mode", accessMode.name))
        }
        logEvent("smartbike_access_mode", dimensions)
    }

    fun logApiError(trigger: AnalyticsTrigger, error: MiddlewareException?) {
        // Nothing is logged unless both the error and its reason are present.
        val error = error ?: return
        val errorReason = error.reason ?: return

        // For a reason code of 404 the code dimension is the string "404"; endpoint carries only
        // the endpoint's finalPart.
        val dimensions = listOf(
            "trigger_event_name" to trigger.eventName,
            "trigger_event_value" to trigger.value,
            "code" to errorReason.code.toString(),
            "endpoint" to error.endpoint.finalPart
        )
        logEvent("smartbike_api_error", dimensions)
    }

    fun logScreenView(screen: AccessModeMessage) {
        logEvent("screen_view", listOf("screen_name" to screen.title))
    }

    fun logScreen(screen: AccessModeMessage) = logScreenView(screen)

    @JvmStatic
    fun logRoute(analyticsEvent: AnalyticsEvent) {
        logEvent("smartbike_route", listOf("value" to analyticsEvent.value))
    }

    fun logPurchase(
        analyticsEvent: PurchaseEvent,
        isUserNew: Boolean,
        subscriptionId: Int?,
        voucherId: Int?,
        accessMode: AccessModeName?,
    ) {
        // is_new_user is always sent as "true" or "false", and each optional id follows only when
        // non-null, so subscriptionId 3 alone adds subscription_id "3".
        val dimensions = mutableListOf(
            Pair("value", analyticsEvent.value),
            Pair("is_new_user", isUserNew.toString())
        )
        subscriptionId?.let {
            dimensions.add(Pair("subscription_id", subscriptionId.toString()))
        }
        voucherId?.let {
            dimensions.add(Pair("voucher_id", voucherId.toString()))
        }
        accessMode?.let {
            dimensions.add(Pair("access_mode", accessMode.name))
        }
        logEvent("smartbike_purchase", dimensions)
    }

    /**
     * The purchase event with another version's parameter names (StartPurchaseProcess): isLoggedIn is passed where
     * isUserNew goes, and the brand is no dimension of this event.
     */
    fun logPurchase(
        analyticsEvent: PurchaseEvent,
        isLoggedIn: Boolean,
        subscriptionId: Int?,
        brand: Any?,
        accessMode: AccessModeName?,
    ) = logPurchase(analyticsEvent, isLoggedIn, subscriptionId, null, accessMode)

    /**
     * Like the other single-value loggers here, sends only the event's value under the key value.
     */
    fun logStationsList(analyticsEvent: AnalyticsEvent) {
        logEvent("smartbike_stations_list", listOf("value" to analyticsEvent.value))
    }

    @JvmStatic
    fun logReport(analyticsEvent: ReportEvent) {
        logEvent("smartbike_report", listOf("value" to analyticsEvent.value))
    }

    @JvmStatic
    fun logMap(analyticsEvent: AnalyticsEvent) {
        logEvent("smartbike_map", listOf("value" to analyticsEvent.value))
    }

    fun logReview(analyticsEvent: ReviewEvent) {
        logEvent("smartbike_review", listOf("value" to analyticsEvent.value))
    }

    @JvmStatic
    fun logUserZone(analyticsEvent: AnalyticsEvent) {
        logEvent("smartbike_user_zone", listOf("value" to analyticsEvent.value))
    }

    fun logStart(analyticsEvent: AnalyticsEvent) {
        logEvent("smartbike_start", listOf("value" to analyticsEvent.value))
    }

}
