package app.analytics

/**
 * Reports sent by the user, logged as the "value" of smartbike_report.
 */
enum class ReportEvent : AnalyticsTrigger {
    ReportStation, ReportStationNote, ReportBike, ReportBikeNote, ReportUnrecognizedBikeAar,
    ReportUnrecognizedBikeAarNote, CallCustomerService;

    override val eventName: String get() = "smartbike_report"
    override val value: String get() = snakeName()
}
