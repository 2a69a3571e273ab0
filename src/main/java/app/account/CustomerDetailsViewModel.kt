/*
 * Holds the customer-details screen state in a MutableStateFlow that is exposed read-only as
 * uiState, while loaders in this package write the mutable flow directly. setRefreshing overrides
 * the BaseViewModel hook to toggle isRefreshing, and the nested factory builds the view model with
 * the AppViewModel it needs.
 */
package app.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.domain.CustomerDetails
import kotlinx.coroutines.flow.asStateFlow
import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class CustomerDetailsViewModel(val appViewModel: AppViewModel) : BaseViewModel() {

    val mutableUiState = MutableStateFlow(UiState())
    val uiState = mutableUiState.asStateFlow()

    data class UiState(
        val isRefreshing: Boolean = false,
        val customerDetails: CustomerDetails? = null,
        val showError: Boolean = false,
    )

    override fun setRefreshing(isRefreshing: Boolean) {
        mutableUiState.update {
            it.copy(isRefreshing = isRefreshing)
        }
    }

    class ViewModelFactory(
        private val appViewModel: AppViewModel,
    ) : ViewModelProvider.NewInstanceFactory() {

        /**
         * The cast is unchecked because every requested class gets a CustomerDetailsViewModel.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CustomerDetailsViewModel(appViewModel) as T
        }
    }
}
