/*
 * Holds the postal-address form of the purchase flow, based on the shared purchase view model's
 * delivery address. The state starts blank; if isEditable holds, construction then prefills it
 * from the stored address. The UI reads uiState and edits fields through update. onContinue takes
 * a snapshot and launches saveAddress for a new user or updateAddress otherwise. ViewModelFactory
 * hands the shared view model to the constructor.
 */
package app.purchase

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.domain.CustomerAddress
import app.push.AppLogger
import app.ui.TextFieldValue
import app.viewmodel.BaseViewModel
import com.jaltatia.realm.models.CountryDropdown
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class PurchaseDetailsPostalAddressViewModel(
    val sharedViewModel: PurchaseSharedViewModel,
) : BaseViewModel() {

    /**
     * mailboxCheck set means the mailbox is sent as null whatever its text; countryId must be
     * non-null by continue, since both actions force it with !!.
     */
    data class UiState(
        val isRefreshing: Boolean,
        val editableAddress: Boolean,
        val currentAddress: CustomerAddress?,
        val showWarningMessage: Boolean,
        val countries: List<CountryDropdown>,
        val street: TextFieldValue,
        val number: TextFieldValue,
        val mailbox: TextFieldValue,
        val mailboxCheck: Boolean,
        val postalCode: TextFieldValue,
        val city: TextFieldValue,
        val countryId: Int?,
        val enableContinueButton: Boolean
    )

    val state =
        MutableStateFlow(
            run {
                val currentAddress = sharedViewModel.deliveryAddress
                /**
                 * isEditable reads only sharedViewModel, a constructor property already set, so
                 * calling it while state is being built works.
                 */
                val editableAddress = this.isEditable()
                UiState(
                    isRefreshing = false,
                    editableAddress = editableAddress,
                    currentAddress = currentAddress,
                    showWarningMessage = false,
                    countries = emptyList(),
                    street = TextFieldValue(""),
                    number = TextFieldValue(""),
                    mailbox = TextFieldValue(""),
                    mailboxCheck = false,
                    postalCode = TextFieldValue(""),
                    city = TextFieldValue(""),
                    countryId = null,
                    enableContinueButton = false
                )
            }
        )

    /**
     * Lets BaseViewModel drive the refresh flag through the same state flow.
     */
    override fun setRefreshing(refreshing: Boolean) = state.update { it.copy(isRefreshing = refreshing) }
    val uiState: StateFlow<UiState> = state.asStateFlow()

    /**
     * Declared after state, so prefillAddress finds it initialized; above state it would update a
     * property not yet set.
     */
    init {
        if (this.isEditable()) {
            // Prefill the form with the current address
            prefillAddress()
        }
    }

    /**
     * A new customer types the address in. An existing customer's stored address is shown as is
     * until they choose to edit it; one without a stored address types it in too.
     */
    fun isEditable() = sharedViewModel.isNewUser || sharedViewModel.deliveryAddress == null

    override fun onCleared() {
        AppLogger.log("PurchaseDetailsPostalAddressViewModel", "onCleared()", null)

        super.onCleared()
    }

    /**
     * Example: a stored address without a country gives countryId null and continue off; a null
     * address leaves every field "" and also continue off.
     */
    fun prefillAddress() {
        val currentAddress = sharedViewModel.deliveryAddress
        val countryId = currentAddress?.country?.id
        state.update {
            it.copy(
                editableAddress = true,
                street = TextFieldValue(currentAddress?.address ?: ""),
                number = TextFieldValue(currentAddress?.number ?: ""),
                mailbox = TextFieldValue(currentAddress?.mailbox ?: ""),
                postalCode = TextFieldValue(currentAddress?.postalCode ?: ""),
                city = TextFieldValue(currentAddress?.city ?: ""),
                countryId = countryId,
                enableContinueButton = countryId != null
            )
        }
    }

    /** Replaces the form state with [change] applied to it; the form's fields edit through this. */
    fun update(change: (UiState) -> UiState) = state.update(change)

    /** Continue: a new customer is created with this address; an existing one has it updated. */
    fun onContinue() {
        // Read before launching so the request sends the form as it was on tap, not edits made
        // while the coroutine waits.
        val uiState = state.value
        viewModelScope.launch { if (sharedViewModel.isNewUser) saveAddress(uiState) else updateAddress(uiState) }
    }

    class ViewModelFactory(
        val sharedViewModel: PurchaseSharedViewModel
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored and this type is always returned, so the factory suits only
            // this view model.
            return PurchaseDetailsPostalAddressViewModel(sharedViewModel) as T
        }
    }
}
