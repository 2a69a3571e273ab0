package app.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.domain.ErrorCode
import app.push.AppLogger
import app.ui.TextFieldValue
import app.util.asStateFlow
import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel
import com.jaltatia.SmartbikeApplication
import com.jaltatia.api.models.CustomerDetailsApiModel
import com.jaltatia.realm.models.CountryDropdown
import io.realm.Realm
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class CustomerAddressViewModel(val appViewModel: AppViewModel) : BaseViewModel() {

    /**
     * Built from a copy of TextFieldValue.allowedCharacters, so removing ':' here leaves the
     * shared list unchanged.
     */
    companion object {
        // the allowed characters without ':'
        @JvmField
        val filteredCharacters: ArrayList<Char> =
            ArrayList(TextFieldValue.allowedCharacters).apply { remove(':') }
    }

    /**
     * Stays null until LoadAddressCoroutine receives customer details; SaveAddressCoroutine is
     * built from this value.
     */
    var customerDetails: CustomerDetailsApiModel? = null
    /**
     * Public and mutable so that the load and save coroutines can update the state directly; the
     * screen reads it through scope.
     */
    val _uiState: MutableStateFlow<UiState>
    val scope: StateFlow<UiState>


    init {
        // countries stored locally from an earlier load
        val list = try {
            // Any failure reading the cached countries is logged and yields an empty list, and an
            // empty list makes LoadAddressCoroutine fetch the countries from the web.
            Realm.getInstance(SmartbikeApplication.realmConfiguration).use { realm ->
                realm.copyFromRealm(realm.where(CountryDropdown::class.java).findAll())
            }
        } catch (e: Exception) {
            AppLogger.instance.logError("RealmDBInternal", message = "getAll() error", exception = e)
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
        override fun <T : ViewModel> create(c: Class<T>): T {
            // Returns a CustomerAddressViewModel whatever class is requested, so the cast only
            // holds when c is that class.
            val vm = CustomerAddressViewModel(appViewModel)
            @Suppress("UNCHECKED_CAST")
            return vm as T
        }
    }
}
