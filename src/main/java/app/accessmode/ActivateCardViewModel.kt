/*
 * Builds the screen state for activating a card from the shared flow view model and exposes it as
 * a StateFlow. The eligibility flags and the message are computed once, at construction, from
 * whatever the shared view model holds at that moment. The shared fields and the access mode list
 * must therefore be filled before the factory creates this instance, because later changes there
 * are not picked up. ActivateCardRoutine writes into mutableUiState directly, while the screen
 * reads uiStateFlow.
 */
package app.accessmode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel
import app.ui.TextFieldValue
import com.jaltatia.api.models.enums.AccessModeStatus
import com.jaltatia.api.models.enums.AccessModeType
import com.jaltatia.api.models.enums.SubscriptionLength
import com.jaltatia.api.models.enums.SubscriptionStatus
import com.jaltatia.api.models.status
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ActivateCardViewModel(
    val sharedViewModel: ActivateCardSharedViewModel,
    val appViewModel: AppViewModel
) : BaseViewModel() {

    /**
     * errorTitle and errorMessage are string resource ids and are null when there is nothing to
     * show. message is a resource id chosen at construction.
     */
    data class UiState(
        val isRefreshing: Boolean,

        val message: Int,
        val canActivateCard: Boolean,
        val canRequestNewAccessMode: Boolean,

        val cardNumber: TextFieldValue,
        val cardNumberConfirmation: TextFieldValue,

        val errorTitle: Int?,
        val errorMessage: Int?,
        val isBlockingError: Boolean,

        val success: Boolean
    )

    /**
     * True only for a CcRfid access mode in Pending or Blocked status. A null current access mode
     * makes the type check false, and the status check is then skipped.
     */
    val canRequestNewAccessMode =
        sharedViewModel.currentAccessMode?.type == AccessModeType.CcRfid &&
                sharedViewModel.currentAccessMode.status in listOf(
            AccessModeStatus.Pending,
            AccessModeStatus.Blocked
        )

    // A blocked access mode can only be replaced by one that allows the current subscription length
    private val canActivateCard =
        (
                sharedViewModel.currentSubscription.status == SubscriptionStatus.Active ||
                        (
                                sharedViewModel.currentSubscription.status == SubscriptionStatus.Pending &&
                                        sharedViewModel.currentSubscription?.length == SubscriptionLength.ShortTerm
                                )
                ) &&
                (
                        sharedViewModel.currentAccessMode.status == AccessModeStatus.Blocked &&
                                sharedViewModel.accessModesLiveData.value?.firstOrNull { x ->
                                    x.allowedSubscriptionLengths.contains(
                                        sharedViewModel.currentSubscription?.length
                                    )
                                } != null
                        )

    /**
     * canRequestNewAccessMode takes precedence over canActivateCard. A Pending CcRfid mode yields
     * the pending message whatever the subscription, and a Blocked CcRfid mode yields the blocked
     * message. Otherwise the text for active or new activation is used.
     */
    private val message =
        when {
            canRequestNewAccessMode ->
                when (sharedViewModel.currentAccessMode.status) {
                    AccessModeStatus.Pending -> R.string.clear_channel_request_new_access_mode_pending
                    else -> R.string.clear_channel_request_new_access_mode_blocked
                }
            canActivateCard -> R.string.clear_channel_activate_card_active
            else -> R.string.clear_channel_activate_card_new
        }

    val mutableUiState = MutableStateFlow(UiState(
        isRefreshing = false,

        message = message,
        canActivateCard = canActivateCard,
        canRequestNewAccessMode = canRequestNewAccessMode,

        cardNumber = TextFieldValue(""),
        cardNumberConfirmation = TextFieldValue(""),

        errorTitle = null,
        errorMessage = null,
        isBlockingError = false,

        success = false
    ))
    val uiStateFlow = mutableUiState.asStateFlow()

    /**
     * Only isRefreshing changes; all other fields, including errors and success, are kept.
     */
    override fun setRefreshing(isRefreshing: Boolean) {
        mutableUiState.update { x -> x.copy(isRefreshing = isRefreshing) }
    }

    /**
     * Passes the same shared and app view models into each instance it creates, whatever
     * modelClass is requested.
     */
    class ViewModelFactory(
        private val sharedViewModel: ActivateCardSharedViewModel,
        private val appViewModel: AppViewModel
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ActivateCardViewModel(sharedViewModel, appViewModel) as T
    }
}
