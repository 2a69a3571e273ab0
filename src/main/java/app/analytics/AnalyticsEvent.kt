package app.analytics

private const val ACCESS_MODE = "smartbike_access_mode"
private const val USER_ZONE = "smartbike_user_zone"
private const val START = "smartbike_start"
private const val PURCHASE = "smartbike_purchase"
private const val MAP = "smartbike_map"
private const val STATIONS_LIST = "smartbike_stations_list"
private const val ROUTE = "smartbike_route"

/**
 * User actions logged to analytics as the "value" of the event named by [eventName]. An action that
 * fails on the backend is logged again, with the same name and value, as an API error.
 */
enum class AnalyticsEvent(override val eventName: String) : AnalyticsTrigger {
    ActivateClearChannelCard(ACCESS_MODE), BlockAccessMode(ACCESS_MODE),
    ChangeAccessMode(ACCESS_MODE), ChangePinCode(ACCESS_MODE), ChangeSecurityPinCode(ACCESS_MODE),
    EnableDevice(ACCESS_MODE), NewAccessMode(ACCESS_MODE), RequestReplacement(ACCESS_MODE),

    ChangePassword(USER_ZONE), LogIn(USER_ZONE), LogOut(USER_ZONE), SavePersonalDetails(USER_ZONE),

    AcceptPrivacyPolicyAgreement(START), AcceptPrivacyPolicyAgreementInside(START),
    OpenPrivacyPolicy(START), CloseOnboarding(START), FinishOnboarding(START),

    ClickPrivacyNotice(PURCHASE),

    CenterUserLocation(MAP), DisableBearingMode(MAP), EnableBearingMode(MAP), DrawRouteInApp(MAP),
    DrawRouteInGoogle(MAP), ForceRefreshStations(MAP), OpenStation(MAP),

    MarkStationAsFavorite(STATIONS_LIST), UnmarkStationAsFavorite(STATIONS_LIST),
    SortStationsByDistance(STATIONS_LIST), SortStationsByName(STATIONS_LIST),
    SortStationsByStatus(STATIONS_LIST),

    MarkRouteAsFavorite(ROUTE), UnmarkRouteAsFavorite(ROUTE), ShareRoute(ROUTE), StopRoute(ROUTE);

    override val value: String get() = snakeName()
}
