package app.subscription

import androidx.lifecycle.ViewModel
import app.push.AppLogger
import com.jaltatia.api.models.enums.SubscriptionLengthDetail
import com.jaltatia.api.requests.SubscriptionsRequest
import com.jaltatia.realm.models.SubscriptionDropdown
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * What the Purchase tab shows: the subscription options from the backend, a loading flag and a
 * load error.
 */
data class SubscriptionUiState(
    val dropdowns: List<SubscriptionDropdown>? = null,
    val loading: Boolean = false,
    val showError: Boolean = false,
) {
    /**
     * The options in the order of the cards (day, week, annual); an entry is null when the backend
     * offers no subscription of that length.
     */
    val subscriptions: List<SubscriptionDropdown?>?
        get() = dropdowns?.let { list ->
            listOf(SubscriptionLengthDetail.Day, SubscriptionLengthDetail.Week, SubscriptionLengthDetail.Annual)
                .map { detail -> list.firstOrNull { it.toSubscriptionLengthDetail() == detail } }
        }
}

/**
 * Loads the subscription options of the Purchase tab.
 */
class PurchaseViewModel : ViewModel() {

    private val state = MutableStateFlow(SubscriptionUiState())
    val uiState: StateFlow<SubscriptionUiState> = state.asStateFlow()

    suspend fun load() {
        state.update { it.copy(loading = true, showError = false) }
        val response = SubscriptionsRequest.send()
        val subscriptions = response.data?.subscriptions
        if (response.hasError() || subscriptions == null) {
            AppLogger.log("PurchaseViewModel", "Subscriptions couldn't be loaded: ${response.errorType}")
            state.update { it.copy(loading = false, showError = true) }
        } else {
            state.update { SubscriptionUiState(subscriptions.map { SubscriptionDropdown(it) }, loading = false) }
        }
    }
}
