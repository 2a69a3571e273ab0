/*
 * Holds the screen state for a card's current access mode and decides which actions the user may
 * take on it. The initial UiState is derived once, at construction, from the subscription and
 * access mode held by the shared view model. The state only changes through update calls on
 * uiState: setRefreshing toggles the refresh flag, and AlertsRefreshCoroutine writes the alert
 * error or the emergency-card flag and recomputes canChangeAccessMode. The factory passes both
 * dependencies so that a ViewModelProvider can build the class.
 */
package app.accessmode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.domain.ErrorCode
import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel
import com.jaltatia.api.models.CurrentAccessModeApiModel
import com.jaltatia.api.models.enums.AccessModeStatus
import com.jaltatia.api.models.enums.AccessModeType
import com.jaltatia.api.models.enums.SubscriptionLength
import com.jaltatia.api.models.enums.SubscriptionStatus
import com.jaltatia.api.models.status
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AccessModeViewModel(
    val sharedViewModel: ActivateCardSharedViewModel,
    appViewModel: AppViewModel
) : BaseViewModel() {

    /**
     * Immutable snapshot; each change replaces it through copy inside uiState.update, so
     * collectors of state see whole states.
     */
    data class UiState(
        val customerId: String,
        val showPendingSubscriptionMessage: Boolean,
        val accessMode: CurrentAccessModeApiModel,
        val canChangeAccessMode: Boolean,
        val canBlockAccessMode: Boolean,
        val canRequestAReplacement: Boolean,
        val isRefreshing: Boolean,
        val genericError: ErrorCode?,
        val showEmergencyModeCard: Boolean
    )

    /**
     * Precondition: currentAccessMode must be non-null here, or the !! throws during construction.
     * canBlockAccessMode is false only when the subscription is Pending and not ShortTerm; a
     * replacement needs an Active LongTerm subscription with a non-Pending CcRfid access mode.
     */
    val uiState = MutableStateFlow(
        UiState(
            customerId = appViewModel.customerDetails?.id?.toString().orEmpty(),
            showPendingSubscriptionMessage = sharedViewModel
                .currentSubscription.status == SubscriptionStatus.Pending,
            accessMode = sharedViewModel.currentAccessMode!!,
            canChangeAccessMode = canChangeAccessMode(false),
            canBlockAccessMode = sharedViewModel.currentSubscription.status != SubscriptionStatus.Pending
                    || sharedViewModel.currentSubscription?.length == SubscriptionLength.ShortTerm,
            canRequestAReplacement = sharedViewModel.currentSubscription.status == SubscriptionStatus.Active
                    && sharedViewModel.currentSubscription?.length == SubscriptionLength.LongTerm
                    && sharedViewModel.currentAccessMode.status != AccessModeStatus.Pending
                    && sharedViewModel.currentAccessMode?.type == AccessModeType.CcRfid,
            isRefreshing = false,
            genericError = null,
            showEmergencyModeCard = false
        ))
    /**
     * Read-only view for the UI; writers use uiState directly.
     */
    val state = uiState.asStateFlow()

    override fun setRefreshing(isRefreshing: Boolean) {
        uiState.update { it.copy(isRefreshing = isRefreshing) }
    }

    /**
     * Returns false when either the subscription or the access mode is null, or when accessModes
     * holds no value. Passing true makes every App-type current mode unchangeable, because that
     * last condition does not depend on the mode being checked.
     */
    fun canChangeAccessMode(checkOutServiceDisabled: Boolean): Boolean {
        val currentSubscription = sharedViewModel.currentSubscription ?: return false
        val currentAccessMode = sharedViewModel.currentAccessMode ?: return false
        // && binds tighter than ||, so this is Active, or Pending with ShortTerm. Example: Pending
        // LongTerm gives false whatever modes exist.
        return (currentSubscription.status == SubscriptionStatus.Active
                || currentSubscription.status == SubscriptionStatus.Pending
                && currentSubscription.length == SubscriptionLength.ShortTerm)
                && currentAccessMode.status != AccessModeStatus.Pending
                && sharedViewModel.accessModes.value?.any { accessMode ->
            // Another access mode must be available for the current subscription length
            (accessMode.type == AccessModeType.NonCcRfid || accessMode.name != currentAccessMode.name)
                    && accessMode.allowedSubscriptionLengths.contains(currentSubscription.length)
                    && (currentAccessMode.type != AccessModeType.App || !checkOutServiceDisabled)
        } == true
    }

    /**
     * Recreates the view model with the same shared and app view models.
     */
    class AccessModeViewModelFactory(
        val sharedViewModel: ActivateCardSharedViewModel,
        private val appViewModel: AppViewModel
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The cast is unchecked; any requested modelClass gets an AccessModeViewModel.
            return AccessModeViewModel(sharedViewModel, appViewModel) as T
        }
    }
}
