package app.invoices.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.host.AbstractScreenFragment
import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel
import com.jaltatia.api.models.InvoiceHistoryItemApiModel
import com.jaltatia.api.models.enums.InvoiceStatus
import com.jaltatia.api.requests.InvoiceHistoryRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds the customer's invoice history (pending entries included) for the charges screen.
 */
class InvoiceHistoryViewModel(private val appViewModel: AppViewModel) : BaseViewModel() {

    /**
     * isPaid is true when no listed invoice is left unpaid.
     */
    data class UiState(
        val isLoading: Boolean = false,
        val hasError: Boolean = false,
        val invoices: List<InvoiceHistoryItemApiModel> = emptyList(),
        val isPaid: Boolean = true,
    )

    private val mutableUiState = MutableStateFlow(UiState())
    val uiState = mutableUiState.asStateFlow()

    override fun setRefreshing(isRefreshing: Boolean) {
        mutableUiState.update { it.copy(isLoading = isRefreshing) }
    }

    /**
     * Requests the invoice history. An expired session asks for login; any other failure keeps the
     * invoices shown so far and shows the error text.
     */
    suspend fun load() {
        val invoices = load(appViewModel, { mutableUiState.update { it.copy(hasError = true) } }) { InvoiceHistoryRequest.send() }?.history ?: return
        mutableUiState.update {
            it.copy(
                hasError = false,
                invoices = invoices,
                isPaid = invoices.none { invoice -> invoice.status == InvoiceStatus.NotPaid },
            )
        }
    }
}

/**
 * Creates the [InvoiceHistoryViewModel] of a screen with the activity's shared [AppViewModel].
 */
class ChargesViewModelFactory(private val fragment: AbstractScreenFragment) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        InvoiceHistoryViewModel(fragment.getViewModel()) as T
}
