/*
 * Shows the customer's alerts. The fragment hosts a ComposeView that collects AlertsViewModel's
 * state, and the view model fills that state from CustomerAlertsRequest on every resume.
 * AlertsScreen and AlertItem then draw it. UiState is the only state the view and view model
 * share, and every change to it goes through update on the MutableStateFlow.
 */
package alerts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.host.AbstractScreenFragment
import app.ui.ScreenSurface
import app.ui.SmartbikeScaffold
import app.viewmodel.AppViewModel
import app.viewmodel.BaseViewModel
import com.jaltatia.R
import com.jaltatia.api.models.enums.AlertType
import com.jaltatia.api.requests.CustomerAlertsRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The account alerts screen (no subscription, card expiring, pending payments …): lists every
 * alert the server reports for the logged-in customer, each with the title and description of its
 * [AlertType]. Opened from the user zone, the map's alerts button and the alerts deep link.
 */
class ReportFragment : AbstractScreenFragment(R.string.tab_alerts, null) {
    /**
     * Scoped to this fragment; Factory gives the new view model the AppViewModel returned by
     * getViewModel().
     */
    private val viewModel by viewModels<AlertsViewModel> { AlertsViewModel.Factory(getViewModel()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's lifecycle is destroyed, rather than
            // when the view detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
            setContent {
                // Collects only while the fragment is at least STARTED, so changes made during a
                // pause are picked up on return.
                val state by viewModel.uiState.collectAsStateWithLifecycle(lifecycle = lifecycle)
                ScreenSurface { AlertsScreen(state) }
            }
        }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume, so alerts resolved elsewhere disappear on return.
        viewModel.viewModelScope.launch { viewModel.load() }
    }
}

class AlertsViewModel(private val appViewModel: AppViewModel) : BaseViewModel() {

    /**
     * With these defaults, before any load or refresh, AlertsScreen shows the empty-list text,
     * since nothing is refreshing and the list is empty.
     */
    data class UiState(
        val isRefreshing: Boolean = false,
        val alerts: List<AlertType> = emptyList(),
        val showError: Boolean = false,
    )

    private val mutableUiState = MutableStateFlow(UiState())
    val uiState = mutableUiState.asStateFlow()

    override fun setRefreshing(isRefreshing: Boolean) {
        /**
         * Changes only isRefreshing, so the alerts and showError from the last load stay as they
         * are.
         */
        mutableUiState.update { it.copy(isRefreshing = isRefreshing) }
    }

    /**
     * Requests the customer alerts. An expired session asks for login; any other failure keeps the
     * alerts shown so far and shows the error text.
     */
    suspend fun load() {
        // The lambda before the request runs on failure. A null result returns here, before the
        // success update can clear the error.
        val alerts = load(appViewModel, { mutableUiState.update { it.copy(showError = true) } }) { CustomerAlertsRequest.send() } ?: return
        // Success clears showError and replaces the list with each alert's type, in server order
        // and with duplicate types kept, so two alerts of one type give two cards.
        mutableUiState.update { it.copy(showError = false, alerts = alerts.customerAlerts.map { alert -> alert.type }) }
    }

    /**
     * Builds an AlertsViewModel whatever modelClass is asked for.
     */
    class Factory(private val appViewModel: AppViewModel) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = AlertsViewModel(appViewModel) as T
    }
}

@Composable
fun AlertsScreen(uiState: AlertsViewModel.UiState) {
    SmartbikeScaffold(R.string.tab_alerts, uiState.isRefreshing) {
        // Text shows only when nothing is refreshing and there is either an error or no alert. An
        // error with two earlier alerts gives the error text above both cards. An error with no
        // alerts gives the error text alone. No error and no alerts gives the empty text.
        if (!uiState.isRefreshing && (uiState.showError || uiState.alerts.isEmpty())) {
            Text(
                text = stringResource(if (uiState.showError) R.string.alerts_load_error else R.string.alerts_empty),
                modifier = Modifier.fillMaxWidth().padding(top = 40.dp),
                style = MaterialTheme.typography.bodySmall.copy(textAlign = TextAlign.Center),
            )
            if (uiState.alerts.isEmpty()) return@SmartbikeScaffold
        }
        uiState.alerts.forEach { AlertItem(it) }
    }
}

@Composable
fun AlertItem(alert: AlertType) {
    // Each alert is an elevated full-width card with its title over its description, set 16 dp
    // apart from the next card.
    Surface(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp), shadowElevation = 4.dp) {
        Column(Modifier.padding(16.dp)) {
            Text(text = stringResource(alert.titleResId), style = MaterialTheme.typography.titleMedium)
            Text(
                text = stringResource(alert.descriptionResId),
                modifier = Modifier.padding(top = 8.dp),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
