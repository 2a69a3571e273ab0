/*
 * Watches the app-level reset-route flag and, each time it turns true, clears it and resets the
 * route on the map view model.
 */
package com.jaltatia.screens.map

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter

internal class MapFlowCollectCoroutine(
    private val viewModel: MapViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.appViewModel.resetRouteRequested.filter { it }.collect(ResetFlagCollector(viewModel))
    }

    private class ResetFlagCollector(private val viewModel: MapViewModel): FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // Clearing the flag before resetting lets a later request set it to true again and
            // trigger another reset.
            viewModel.appViewModel.resetRouteRequested.value = false
            viewModel.resetRoute()
        }
    }
}
