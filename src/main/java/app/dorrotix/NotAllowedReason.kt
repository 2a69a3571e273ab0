package app.dorrotix

import preferences.CodeProvider

/**
 * Why the backend or the station refused to hand out a bike. The code is the ordinal, which
 * TakeABikeStatus.decode reads back, so the order is kept.
 */
enum class NotAllowedReason(val messageResId: Int) : CodeProvider {
    NoSubscription(R.string.take_bike_not_allowed_no_subscription),
    PaymentBlacklisted(R.string.take_bike_not_allowed_payment_blacklisted),
    CardBlacklisted(R.string.take_bike_not_allowed_card_blacklisted),
    TemporaryBlacklisted(R.string.take_bike_not_allowed_temporary_blacklisted),
    PaymentMethodExpired(R.string.take_bike_not_allowed_payment_method_expired),
    NoAccessMode(R.string.take_bike_not_allowed_no_access_mode),
    NoAppAccessMode(R.string.take_bike_not_allowed_no_app_access_mode),
    AppAccessModeNotEnabled(R.string.take_bike_not_allowed_app_access_mode_not_enabled),
    EmergencyMode(R.string.take_bike_not_allowed_emergency_mode),
    CityDisabled(R.string.take_bike_not_allowed_city_disabled),
    StationOutOfService(R.string.take_bike_not_allowed_station_out_of_service),
    NoBikesAvailable(R.string.take_bike_not_allowed_no_bikes_available),
    StationNotReady(R.string.take_bike_not_allowed_station_not_ready),
    BusyStation(R.string.take_bike_not_allowed_busy_station),
    StationUnderMaintenance(R.string.take_bike_not_allowed_station_under_maintenance);

    override val code: Int get() = ordinal
}
