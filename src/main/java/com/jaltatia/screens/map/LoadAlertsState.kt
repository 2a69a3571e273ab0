/*
 * Runs as a suspend step: sends the customer alerts request through the view model, then updates
 * the shared map UI state to show the alerts button and record whether any alerts came back.
 */
package com.jaltatia.screens.map

import com.jaltatia.api.requests.CustomerAlertsRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Requests the customer alerts and records in the map state whether any exist.
 */
class LoadAlertsState(
    private val viewModel: MapViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response = viewModel.request { CustomerAlertsRequest.send() }
        viewModel.mutableUiState.update { state ->
            val body = response.data as CustomerAlertsRequest.ResponseBody?
            val alerts = body?.customerAlerts
            // The button is shown even when the response has no body; a missing body or a null or
            // empty alerts list leaves hasAlerts false.
            state.copy(showAlertsButton = true, hasAlerts = !alerts.isNullOrEmpty())
        }
    }
}
