/*
 * Holds the delivery-address form in one StateFlow of UiState, starting from countries read from
 * the local Realm store. The update functions each replace one field. save() validates the
 * required fields, builds a CustomerAddressApiModel and launches SaveAddressCoroutine.
 * LoadAddressCoroutine sets customerDetails and fills the fields, and save() does nothing until
 * that has happened. Both coroutine classes write _uiState directly, which is why it is not
 * private.
 */
package app.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.domain.ErrorCode
import app.push.AppLogger
import app.ui.TextFieldValue
import kotlinx.coroutines.flow.asStateFlow
import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel
import com.jaltatia.SmartbikeApplication
import com.jaltatia.api.models.CustomerAddressApiModel
import com.jaltatia.api.models.CustomerDetailsApiModel
import com.jaltatia.realm.models.CountryDropdown
import io.realm.Realm
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CustomerAddressViewModel(val appViewModel: AppViewModel) : BaseViewModel() {

    /**
     * ArrayList(...) builds a new list, so removing ':' leaves TextFieldValue.allowedCharacters
     * unchanged; remove drops only the first ':' found.
     */
    companion object {
        // the allowed characters without ':'
        @JvmField
        val filteredCharacters: ArrayList<Char> =
            ArrayList(TextFieldValue.allowedCharacters).apply { remove(':') }
    }

    /**
     * Stays null until LoadAddressCoroutine receives the details; save() needs it as the base for
     * the request.
     */
    var customerDetails: CustomerDetailsApiModel? = null
    /**
     * The single writable state, changed here and by LoadAddressCoroutine and SaveAddressCoroutine
     * through update; scope is its read-only view.
     */
    val _uiState: MutableStateFlow<UiState>
    val scope: StateFlow<UiState>


    init {
        // countries stored locally from an earlier load
        val list = try {
            // use closes the Realm afterwards, and copyFromRealm detaches the objects so they can
            // still be read after it is closed.
            Realm.getInstance(SmartbikeApplication.realmConfiguration).use { realm ->
                realm.copyFromRealm(realm.where(CountryDropdown::class.java).findAll())
            }
        } catch (e: Exception) {
            // Any failure gives an empty list, which makes LoadAddressCoroutine fetch the
            // countries from the network instead.
            AppLogger.logError("RealmDBInternal", "getAll() error", e)
            listOf()
        }
        _uiState = MutableStateFlow(UiState(countries = list))
        scope = _uiState.asStateFlow()
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        _uiState.update {
            it.copy(isRefreshing = isRefreshing)
        }
    }

    /**
     * Resets both error flags but leaves showSuccess as it is.
     */
    fun clearErrors() {
        _uiState.update {
            it.copy(
                loadingError = null,
                showSaveError = false
            )
        }
    }

    /**
     * Each update function replaces the whole TextFieldValue with a new one built from the raw
     * text.
     */
    fun updateStreet(text: String) = _uiState.update { it.copy(street = TextFieldValue(text)) }

    fun updateNumber(text: String) = _uiState.update { it.copy(number = TextFieldValue(text)) }

    fun updateMailbox(text: String) = _uiState.update { it.copy(mailbox = TextFieldValue(text)) }

    /**
     * While true, save() sends no mailbox, whatever text the mailbox field holds.
     */
    fun updateMailboxCheck(checked: Boolean) = _uiState.update { it.copy(mailboxCheck = checked) }

    fun updatePostalCode(text: String) = _uiState.update { it.copy(postalCode = TextFieldValue(text)) }

    fun updateCity(text: String) = _uiState.update { it.copy(city = TextFieldValue(text)) }

    fun updateCountry(countryId: Int) = _uiState.update { it.copy(countryId = countryId) }

    /**
     * Checks the required fields and, when all are filled in and the details are loaded, sends
     * them with the new delivery address. The box is left out while the "no box" toggle is on.
     */
    fun save() {
        val details = customerDetails ?: return
        // Set inside the update lambda. MutableStateFlow.update may rerun the lambda if another
        // write races it, so valid always comes from the run that was stored.
        var valid = false
        _uiState.update { state ->
            val street = state.street.validate()
            val number = state.number.validate()
            val postalCode = state.postalCode.validate()
            val city = state.city.validate()
            // Only street, number, postal code and city are validated, and a country must be
            // chosen; the mailbox is never checked.
            valid = !street.hasError() && !number.hasError() && !postalCode.hasError() && !city.hasError() &&
                state.countryId != null
            state.copy(street = street, number = number, postalCode = postalCode, city = city)
        }
        // An invalid form still keeps the validated fields written above, so their errors can be
        // shown.
        if (!valid) return
        // Read after update, so it holds the validated field values.
        val state = _uiState.value
        // Mailbox example: check on gives null; check off with "  " gives null; check off with
        // "B2" gives "B2".
        val address = CustomerAddressApiModel(
            address = state.street.text,
            mailbox = if (state.mailboxCheck) null else state.mailbox.text.ifBlank { null },
            postalCode = state.postalCode.text,
            city = state.city.text,
            countryId = state.countryId,
            number = state.number.text
        )
        // viewModelScope cancels the save if the ViewModel is cleared first.
        viewModelScope.launch { SaveAddressCoroutine(this@CustomerAddressViewModel, details, address)() }
    }

    data class UiState(
        val isRefreshing: Boolean = false,
        val loadingError: ErrorCode? = null,
        val showSaveError: Boolean = false,
        val showSuccess: Boolean = false,
        val countries: List<CountryDropdown> = listOf(),
        val street: TextFieldValue = TextFieldValue(""),
        val number: TextFieldValue = TextFieldValue(""),
        val mailbox: TextFieldValue = TextFieldValue(""),
        val mailboxCheck: Boolean = false,
        val postalCode: TextFieldValue = TextFieldValue(""),
        val city: TextFieldValue = TextFieldValue(""),
        val countryId: Int? = null
    )

    class ViewModelFactory(val appViewModel: AppViewModel) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Ignores the requested class c and always builds a CustomerAddressViewModel with this
         * factory's appViewModel.
         */
        override fun <T : ViewModel> create(c: Class<T>): T {
            val vm = CustomerAddressViewModel(appViewModel)
            @Suppress("UNCHECKED_CAST")
            return vm as T
        }
    }
}
