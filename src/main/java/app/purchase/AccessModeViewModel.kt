/*
 * Builds a fixed UI state for the access-mode result screen from values already held by
 * PurchaseSharedViewModel. The init block reads the shared view model once. From it, it picks the
 * access mode type, key-code account ids, PIN, device flag and an error message, and wraps them in
 * a StateFlow that offers no way to change them afterwards. The nested factory is what passes the
 * shared view model into the constructor.
 */
package app.purchase

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.BaseViewModel
import com.jaltatia.R
import com.jaltatia.api.models.enums.AccessModeType
import com.jaltatia.api.models.enums.SubscriptionLength
import app.domain.ErrorCode
import app.domain.ErrorType as ErrorKind
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AccessModeViewModel(sharedViewModel: PurchaseSharedViewModel) : BaseViewModel() {
    /**
     * Snapshot shown by the screen; errorCode, validWeeks and name are never set here, so they
     * stay null.
     */
    data class UiState(
        val isError: Boolean,
        val errorMessage: Int?,
        val errorCode: ErrorCode? = null,
        val accessModeType: AccessModeType?,
        val dorroTixEnabledOnThisDevice: Boolean,
        val keyCodeAccountIds: List<Int>?,
        val pin: String?,
        val validWeeks: List<Int>? = null,
        val name: String? = null,
    )

    val uiState: StateFlow<UiState>

    /**
     * This screen has no refresh indicator.
     */
    override fun setRefreshing(isRefreshing: Boolean) = Unit

    init {
        val createdAccessMode = sharedViewModel.createdAccessMode
        val currentAccessMode = sharedViewModel.currentAccessMode

        // A created access mode wins over the current one; the type is null only when neither
        // gives one.
        val accessModeType = createdAccessMode?.type ?: currentAccessMode?.type

        // Ids are passed only when the created mode is KeyCode; a KeyCode current mode alone
        // leaves them null.
        val keyCodeAccountIds = if (createdAccessMode?.type == AccessModeType.KeyCode) {
            sharedViewModel.accessModeIds
        } else null

        val pin = sharedViewModel.pin

        val dorroTixEnabledOnThisDevice = sharedViewModel.enabledInYourDevice

        val isError = sharedViewModel.state.value != RequestState.Succeeded

        // Any state other than Succeeded counts as an error. Example: Failed with Conflict while
        // no long-term subscription is loading gives errorLeadAlreadyExist. A state that is not
        // Failed has no errorKind and falls to the generic creation message.
        val errorStringResourceId = if (sharedViewModel.state.value != RequestState.Succeeded) {
            val subscription = sharedViewModel.subscription
            val isSubscription = sharedViewModel.isLoadingSubscription
            if (isSubscription && subscription?.toSubscriptionLength() == SubscriptionLength.LongTerm) {
                R.string.purchaseDetailsPaymentInfoSubscriptionActivation
            } else {
                val errorKind = (sharedViewModel.state.value as? RequestState.Failed)?.errorKind
                when (errorKind) {
                    ErrorKind.Forbidden -> R.string.planNotAvailable
                    ErrorKind.Conflict -> R.string.errorLeadAlreadyExist
                    else -> R.string.purchaseDetailsPaymentInfoAccessModeCreationError
                }
            }
        } else null

        val initialState = UiState(
            isError = isError,
            errorMessage = errorStringResourceId,
            accessModeType = accessModeType,
            dorroTixEnabledOnThisDevice = dorroTixEnabledOnThisDevice,
            keyCodeAccountIds = keyCodeAccountIds,
            pin = pin
        )

        // The mutable flow is not kept, so later changes in the shared view model never reach this
        // state.
        uiState = MutableStateFlow(initialState).asStateFlow()
    }

    class AccessModeViewModelFactory(
        private val sharedViewModel: PurchaseSharedViewModel
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored; every request gets an AccessModeViewModel.
            return AccessModeViewModel(sharedViewModel) as T
        }
    }
}
