/*
 * Names each screen the app reports to analytics, and title turns an entry's name into the logged
 * screen_name.
 */
package app.analytics

/**
 * The screens reported to analytics as screen views.
 */
enum class AccessModeMessage {
    /**
     * The logged name comes from the entry name alone, so renaming an entry changes what analytics
     * records for that screen. A screen and its Confirm, Error and Success steps are separate
     * entries, and the list is kept in alphabetical order.
     */
    AccessMode, BlockAccessMode, BlockAccessModeError, BlockAccessModeSuccess, ChangeAccessMode,
    ChangeAccessModeConfirm, ChangeAccessModeError, ChangeAccessModePin, ChangeAccessModePinConfirm,
    ChangeAccessModePinError, ChangeAccessModePinSuccess, ChangeAccessModeSuccess, ChangePassword,
    ChangeSecurityPin, ChangeSecurityPinConfirm, ChangeSecurityPinError, ChangeSecurityPinSuccess,
    Charges, DeleteAccount, DeleteAccountError, DeleteAccountSuccess, DorroTix,
    DorroTixCancelledBikeNotTaken, DorroTixCancelledBikeReturned, DorroTixCoolOff, DorroTixError,
    DorroTixExtraTime, DorroTixNotAllowed, DorroTixSlotOpened, DorroTixSuccess, EditPersonalDetails,
    EditPostalAddress, EnableDevice, EnableDeviceError, EnableDeviceSuccess, FavouriteRoutes,
    HowItWorks, LegalInformation, Logout, MyAccountDetails, MyPaymentDetails, NewAccessMode,
    NewAccessModeConfirm, NewAccessModeError, NewAccessModeSuccess, OnBoarding,
    PrivacyPolicyAgreement, PurchaseCustomerDetails, PurchaseError, PurchaseGetAccess,
    PurchasePostalAddressDetails, PurchaseRideTime, PurchaseStartPayment, PurchaseSuccess,
    ReportStation, ReportUnrecognizedBike, RequestReplacement, RequestReplacementError,
    RequestReplacementSuccess, RideCompleted, RideOnGoing, RidePendingCheckout, Rides, Route,
    Routes, Settings, Stations, UserZone;

    /** The screen_name logged for this screen, e.g. "change_access_mode_pin". */
    val title: String get() = snakeName()
}
