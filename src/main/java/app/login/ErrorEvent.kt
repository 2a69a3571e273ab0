package app.login

/**
 * App-wide events that send the user to a screen; the login screen picks its message from the one
 * that brought it up.
 */
enum class ErrorEvent {
    UnauthorizedError,
    AppOpenedWithForcedLogoutFlag,
    DeepLinkOpenedToUserZoneAlerts,
    OpenUserZone,
    ReportStation,
    ReportUnrecognizedBike
}
