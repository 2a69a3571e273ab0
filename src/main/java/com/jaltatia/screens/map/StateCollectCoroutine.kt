/*
 * Mirrors the shared take-a-bike flow of failure causes into the map state. The return-bike button
 * is shown after a timeout cause and hidden for any other cause.
 */
package com.jaltatia.screens.map

import app.dorrotix.FailureCause
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class StateCollectCoroutine(
    private val viewModel: MapViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.sharedTakeABikeViewModel.takeABikeFlow.collect(StateUpdateCollector(viewModel))
    }

    private class StateUpdateCollector(private val viewModel: MapViewModel) :
        FlowCollector<FailureCause> {
        override suspend fun emit(value: FailureCause) {
            // update applies the copy against the latest state, so fields changed elsewhere in the
            // meantime are kept.
            viewModel.mutableUiState.update {
                it.copy(
                    showReturnBikeButton = value is FailureCause.TimeoutCause,
                )
            }
        }
    }
}
