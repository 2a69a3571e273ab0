package app.purchase

import app.push.AppLogger
import app.viewmodel.BaseViewModel
import app.ui.InputFieldValue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.api.models.AccessModeApiModel

internal class PurchaseDetailsViewModel(
    val sharedViewModel: AccessSharedViewModel
) : BaseViewModel() {

    /**
     * The form's handlers update it; observers get the read-only view through state.
     */
    val uiState = MutableStateFlow(UiState())
    val state = uiState.asStateFlow()

    /**
     * Changes only isRefreshing and keeps every other field.
     */
    override fun setRefreshing(refreshing: Boolean) = uiState.update { state ->
        state.copy(isRefreshing = refreshing)
    }

    override fun onCleared() {
        AppLogger.logDebug("PurchaseDetailsViewModel", "onCleared()")
        super.onCleared()
    }

    /**
     * Starts with empty input fields, unchecked boxes, a disabled continue button and null pass
     * count and error.
     */
    data class UiState(
        val isRefreshing: Boolean = false,
        val isAnonymousUser: Boolean = false,
        val enableContinueButton: Boolean = false,
        val numberOfPasses: Int? = null,
        val numberOfPassesError: Int? = null,
        val pin: InputFieldValue = InputFieldValue(""),
        val pinConfirmation: InputFieldValue = InputFieldValue(""),
        val phoneNumber: InputFieldValue = InputFieldValue(""),
        val emailAddress: InputFieldValue = InputFieldValue(""),
        val parentalConsentChecked: Boolean = false,
        val acceptedTermsChecked: Boolean = false,
        // The ride-time ticket form's access mode choice, ticket code and address (AccessModeUpdater, TextFieldUpdater,
        // CallbackDispatcher).
        val _selectedMode: AccessModeApiModel? = null,
        val _rideTimeTicketCode: InputFieldValue = InputFieldValue(""),
        val _address: InputFieldValue = InputFieldValue(""),
    )

    /**
     * Supplies the shared view model to the constructor. The unchecked cast holds only when
     * PurchaseDetailsViewModel is the requested class.
     */
    class Factory(private val sharedViewModel: AccessSharedViewModel) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PurchaseDetailsViewModel(sharedViewModel) as T
        }
    }

    /**
     * Continue is enabled once an access mode is chosen and the PIN is four digits, confirmed (AccessModeUpdater runs
     * this after each choice).
     */
    fun validate() = uiState.update {
        val pin = it.pin.validate(app.ui.TextFieldValue.FieldType.Pin)
        it.copy(enableContinueButton = it._selectedMode != null && !pin.hasError && pin.text == it.pinConfirmation.text)
    }
}
