/*
 * Fetches customer alerts and folds the result into AccessModeViewModel's state. It is a suspend
 * function object, and the scope it receives is not used.
 */
package app.accessmode

import com.jaltatia.api.models.enums.AlertType
import com.jaltatia.api.requests.CustomerAlertsRequest
import app.domain.ErrorCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class AlertsRefreshCoroutine(private val viewModel: AccessModeViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response = viewModel.request { CustomerAlertsRequest.send() }
        // A missing alert list sets genericError and leaves the other flags as they were.
        when (response.data?.customerAlerts) {
            null -> viewModel.uiState.update { it.copy(genericError = ErrorCode.AccessModeErrorReceivedFromAlerts) }
            else -> {
                // Example: a CheckoutServiceDisabled alert with an App-type current mode shows the
                // emergency card and turns canChangeAccessMode false.
                val showEmergencyModeCard = response.data?.customerAlerts!!
                    .any { it.type == AlertType.CheckoutServiceDisabled }
                viewModel.uiState.update {
                    it.copy(
                        canChangeAccessMode = viewModel.canChangeAccessMode(showEmergencyModeCard),
                        showEmergencyModeCard = showEmergencyModeCard
                    )
                }
            }
        }
    }
}
