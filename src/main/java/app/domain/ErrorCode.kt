/*
 * Lists the diagnostic codes and turns one into the line shown under an error. Both text and
 * message give that same line, built from the entry name alone.
 */
package app.domain

/**
 * Diagnostic code of an error the app shows to the user. It tells support which request or step
 * failed, so each failing place has its own entry. The entry name is what the user sees.
 */
enum class ErrorCode {
    /**
     * Entries are grouped by a prefix naming the flow or screen, then by what went wrong, so the
     * displayed code alone tells support where to look. The ones in this line are named after the
     * request whose answer carried the error.
     */
    AccessModeErrorReceivedFromAccessModes, AccessModeErrorReceivedFromAlerts,
    AccessModeErrorReceivedFromCurrentAccessMode, AccessModeErrorReceivedFromCurrentSubscription,
    AccessModeUnknownAccessMode,
    /**
     * The AccessModeBlock, AccessModeChange, AccessModeChangePin, AccessModeChangeSecurityPin,
     * AccessModeEnableDevice, AccessModeNew and AccessModeReplacement groups each have their own
     * PasswordValidationError and Unknown entries, so the same kind of failure reads differently
     * for each action.
     */
    AccessModeBlockBikeOnRide, AccessModeBlockNoActiveAccessMode,
    AccessModeBlockPasswordValidationError, AccessModeBlockUnknown,
    AccessModeChangeAccessModeNotAllowed, AccessModeChangeBikeOnRide,
    AccessModeChangeNewAccessModeIsNull, AccessModeChangeNoDeliveryAddress,
    AccessModeChangePasswordValidationError, AccessModeChangeProductNotFound,
    AccessModeChangeSubscriptionNotActive, AccessModeChangeUnknown,
    AccessModeChangePinAccessModeNotKeyCode, AccessModeChangePinNewPinIsNull,
    AccessModeChangePinNoActiveAccessMode, AccessModeChangePinPasswordValidationError,
    AccessModeChangePinUnknown,
    AccessModeChangeSecurityPinAccessModeNotApp, AccessModeChangeSecurityPinNewPinIsNull,
    AccessModeChangeSecurityPinNoActiveAccessMode,
    AccessModeChangeSecurityPinPasswordValidationError, AccessModeChangeSecurityPinUnknown,
    AccessModeEnableDeviceAccessModeNotApp, AccessModeEnableDeviceAccessModeNotFound,
    AccessModeEnableDeviceLimitReached, AccessModeEnableDevicePasswordValidationError,
    AccessModeEnableDeviceUnknown,
    AccessModeNewAccessModeNotAllowed, AccessModeNewBikeOnRide,
    AccessModeNewErrorReceivedFromCustomerDetails, AccessModeNewErrorReceivedFromPaymentDetails,
    AccessModeNewNewAccessModeNull, AccessModeNewNoDeliveryAddress,
    AccessModeNewPasswordValidationError, AccessModeNewProductNotFound,
    AccessModeNewSubscriptionNotActive, AccessModeNewUnknown,
    AccessModeReplacementAccessModeBlocked, AccessModeReplacementAccessModeNotAllowed,
    AccessModeReplacementAccessModeNotCcRfid, AccessModeReplacementAlreadyRequested,
    AccessModeReplacementBikeOnRide, AccessModeReplacementErrorReceivedFromCustomerDetails,
    AccessModeReplacementErrorReceivedFromPaymentDetails, AccessModeReplacementNoDeliveryAddress,
    AccessModeReplacementPasswordValidationError, AccessModeReplacementSubscriptionNotActive,
    AccessModeReplacementUnknown,
    AddressDetailsErrorReceivedFromCountriesRequest,
    AddressDetailsErrorReceivedFromGetCustomerDetails,
    /**
     * The Adyen group has separate entries for calling or parsing each query and mutation, and
     * separate ones for each field found null in an answer.
     */
    AdyenAdditionalDataIsNull, AdyenAmountValueIsNull,
    AdyenErrorCallingOrParsingPaymentMethodsQuery, AdyenErrorCallingOrParsingPaymentMutation,
    AdyenErrorCallingOrParsingPaymentsDetailsMutation,
    AdyenErrorCallingOrParsingUpdatePaymentMutation, AdyenErrorGettingProcessToken,
    AdyenErrorParsingResult, AdyenNotAuthorized, AdyenPaymentMethodIsNull,
    AdyenPaymentMethodsQueryHasErrors, AdyenPurchaseDataIsNull, AdyenUnknown, AdyenUpdateDataIsNull,
    CustomerDetailsErrorReceiveFromAvailableUsername,
    CustomerDetailsErrorReceivedFromGetCustomerDetails,
    CustomerDetailsErrorReceivedFromLanguagesRequest,
    CustomerDetailsErrorReceivedFromPostCustomerDetails,
    DeleteAccountActiveSubscription, DeleteAccountAlreadyRequested, DeleteAccountBlacklisted,
    DeleteAccountPendingInvoices, DeleteAccountUnknown,
    /**
     * text() reads only the name, so renaming an entry changes the code users see and quote to
     * support, while moving an entry within the list leaves its text unchanged.
     */
    DorroTixCancelledConnectionToRealtimeDatabase, DorroTixCustomerNotFound,
    DorroTixErrorReceivedFromStartRequest, DorroTixErrorSignInToFirebase, DorroTixSlotNotAssigned,
    DorroTixStartStationIsNull, DorroTixUnknown, DorroTixUnknownCompleteResultFromRealtimeDatabase,
    DorroTixUnknownErrorFromRealtimeDatabase, DorroTixUnknownFinalization,
    DorroTixUnknownPreValidationError,
    /**
     * The PaymentDetails checking process has three distinct endings, each with its own code:
     * reaching the maximum attempts, a not-paid answer and an unrecognized answer.
     */
    PaymentDetailsAccountIdOrContextIsNull, PaymentDetailsCheckingProcessMaxAttempts,
    PaymentDetailsErrorFromAlerts, PaymentDetailsErrorReceivedFromHasDirectIssued,
    PaymentDetailsErrorReceivedFromPaymentDetails, PaymentDetailsNotPaidReceivedAtCheckingProcess,
    PaymentDetailsUnknown, PaymentDetailsUnknownResponseReceivedAtCheckingProcess,
    PurchaseErrorCallingOrParsingCheckVoucherQuery,
    RideStatusConfirmDorroTixRideStatusIsNull, RideStatusConfirmDorroTixUnknownFinalization,
    RideStatusConfirmReturnedBikeAccessModeNotApp, RideStatusConfirmReturnedBikeConfirmedRideIsNull,
    RideStatusConfirmReturnedBikeDeviceNotEnabled, RideStatusCurrentRideStatusIsNull,
    UserZoneErrorReceivedFromCustomerAlerts, UserZoneErrorReceivedFromCustomerDetails,
    UserZoneErrorReceivedFromCustomerSummary;

    /** The line shown under an error message. */
    fun text() = "Code: $name"

    /**
     * Returns exactly what text returns, so callers get the same line whichever one they use.
     */
    fun message() = text()
}
