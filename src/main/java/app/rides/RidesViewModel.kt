package app.rides

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel
import app.util.stateIn
import app.domain.Ride
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class RidesViewModel(
    private val appViewModel: AppViewModel
) : BaseViewModel() {
    private val uiState = MutableStateFlow(UiState())
    val state = uiState.stateIn()

    /**
     * Only the refreshing flag changes. Rides and showError keep their values.
     */
    override fun setRefreshing(isRefreshing: Boolean) {
        uiState.update { it.copy(isRefreshing = isRefreshing) }
    }


    /**
     * The defaults mean not refreshing, no rides and no error, which the screen shows as the
     * no-rides message.
     */
    data class UiState(
        val isRefreshing: Boolean = false,
        val rides: List<Ride> = emptyList(),
        val showError: Boolean = false,
    )

    class RidesViewModelFactory(
        private val appViewModel: AppViewModel
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * A RidesViewModel is returned whatever modelClass asks for.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return RidesViewModel(appViewModel) as T
        }
    }
}
