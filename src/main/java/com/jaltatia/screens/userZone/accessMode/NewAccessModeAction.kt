/*
 * Sends a new or changed access mode to the backend and turns the result into the screen's final
 * page or an error. invoke uses the same three branches as the pin actions. isNewMode selects
 * between the New and Change families of error codes, while the message stays the same. On success
 * it first sets the coordinator to a loading status, then picks a page from the selected access
 * mode type and stores it in uiState.
 */
package com.jaltatia.screens.userZone.accessMode

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import com.jaltatia.R
import com.jaltatia.api.generic.MiddlewareException
import com.jaltatia.api.generic.MiddlewareExceptionReason
import com.jaltatia.api.models.enums.AccessModeType
import com.jaltatia.api.requests.NewAccessModeRequest
import app.domain.ErrorCode
import app.domain.ErrorType
import kotlinx.coroutines.flow.update
import app.login.ErrorEvent
import app.onboarding.DefaultPageModel
import app.onboarding.TextPageModel
import app.dorrotix.TakeABikeStatus

/**
 * Sends the new access mode request
 */
internal class NewAccessModeAction(
    private val viewModel: AccessModeViewModel,
    private val isNewMode: Boolean,
    private val requestBody: NewAccessModeRequest.RequestBody,
) {

    suspend operator fun invoke() = with(viewModel) {
        val apiResponse = request { NewAccessModeRequest.send(requestBody) }
        val mwException = apiResponse.exception as? MiddlewareException
        with(appViewModel) {
            if (apiResponse.errorType == ErrorType.Credentials) {
                postEvent(ErrorEvent.UnauthorizedError)
            } else if (apiResponse.hasError()) {
                AnalyticsLogger.logApiError(AnalyticsEvent.ChangeAccessMode, mwException)
                // Example: a BikeOnRide failure with isNewMode false shows
                // access_mode_biker_on_ride with AccessModeChangeBikeOnRide. With isNewMode true,
                // only the code changes, to AccessModeNewBikeOnRide.
                val errorData = when (mwException?.reason) {
                    MiddlewareExceptionReason.ProductNotFound -> R.string.access_mode_product_not_allowed to
                            if (isNewMode) ErrorCode.AccessModeNewProductNotFound else ErrorCode.AccessModeChangeProductNotFound
                    MiddlewareExceptionReason.AccessModeNotAllowed -> R.string.access_mode_not_allowed to
                            if (isNewMode) ErrorCode.AccessModeNewAccessModeNotAllowed else ErrorCode.AccessModeChangeAccessModeNotAllowed
                    MiddlewareExceptionReason.BikeOnRide -> R.string.access_mode_biker_on_ride to
                            if (isNewMode) ErrorCode.AccessModeNewBikeOnRide else ErrorCode.AccessModeChangeBikeOnRide
                    MiddlewareExceptionReason.NoDeliveryAddress -> R.string.access_mode_no_delivery_address to
                            if (isNewMode) ErrorCode.AccessModeNewNoDeliveryAddress else ErrorCode.AccessModeChangeNoDeliveryAddress
                    MiddlewareExceptionReason.SubscriptionNotActive -> R.string.access_mode_subscription_not_active to
                            if (isNewMode) ErrorCode.AccessModeNewSubscriptionNotActive else ErrorCode.AccessModeChangeSubscriptionNotActive
                    else -> null to if (isNewMode) ErrorCode.AccessModeNewUnknown else ErrorCode.AccessModeChangeUnknown
                }
                showError(
                    errorData.first,
                    errorData.second,
                )
            } else {
                // The loading status is set only on success, before the final page is built and
                // stored.
                coordinator.setStatus(TakeABikeStatus.Loading())
                // This is null when no access mode is selected, which falls through both checks
                // below to the generic success message.
                val selectedAccessModeType = sharedViewModel.selectedAccessMode?.type
                // If customerDetails or its id is null, the page shows an empty text.
                val customerId = customerDetails?.id
                // Only KeyCode gets a text page carrying the customer id and RFID number. Every
                // other type gets a default page with one message.
                val pageModel = if (selectedAccessModeType == AccessModeType.KeyCode) {
                    TextPageModel(
                        R.string.use_mobile_app_ccrfid_mode,
                        R.string.new_pin_code_info,
                        customerId?.toString().orEmpty(),
                        sharedViewModel.rfidNumber.toString(),
                        false
                    )
                } else {
                    // CcRfid and App get messages about continuing in that mode. Any other type,
                    // or none, gets the generic changed message.
                    val messageToShow = when (selectedAccessModeType) {
                        AccessModeType.CcRfid -> R.string.continue_using_cc_rfid_mode
                        AccessModeType.App -> R.string.continue_using_mobile_app_mode
                        else -> R.string.changed_access_mode_successfully
                    }
                    DefaultPageModel(messageToShow)
                }
                // Replaces only finalScreen and keeps the rest of the state as copy leaves it.
                uiState.update {
                    it.copy(finalScreen = pageModel)
                }
            }
        }
    }
}
