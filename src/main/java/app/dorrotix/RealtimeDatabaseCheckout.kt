package app.dorrotix

/**
 * The string values of a checkout node in the Realtime Database ("state", "result" and "error"),
 * as CheckoutSnapshotListener reads them. Unknown stands for a missing or unlisted value.
 */
enum class RealtimeDatabaseCheckoutState(val value: String?) {
    Requested("Requested"), SlotOpened("SlotOpened"), Finished("Finished"), Unknown(null)
}

enum class RealtimeDatabaseCheckoutResult(val value: String?) {
    Success("Success"), Error("Error"), Cancelled("Cancelled"), Unknown(null)
}

enum class RealtimeDatabaseCheckoutError(val value: String?) {
    BlacklistedPaymentMethod("BlacklistedPaymentMethod"), BlacklistedUser("BlacklistedUser"),
    CityPlanDisabled("CityPlanDisabled"), ClockOutOfSync("ClockOutOfSync"), CoolOff("CoolOff"),
    Emergency("Emergency"), ExtraTime("ExtraTime"), ExtraTimePerBike("ExtraTimePerBike"),
    ExpiredPaymentMethod("ExpiredPaymentMethod"), InvalidAccessMode("InvalidAccessMode"), NoAccess("NoAccess"),
    NoBikesAvailable("NoBikesAvailable"), NoAppAccess("NoAppAccess"), NoSubscription("NoSubscription"),
    NotReady("NotReady"), NotFound("NotFound"), OutOfOrder("OutOfOrder"), StationBusy("StationBusy"),
    TemporaryBlacklisted("TemporaryBlacklisted"), UnderMaintenance("UnderMaintenance"),
    UnderMaintenancePerBike("UnderMaintenancePerBike"), Unknown(null)
}
