/*
 * Draws the incidence flow row as a composable lambda, emitting one button per incidence in the
 * given UI state through the screen's renderIncidenceButton.
 */
package app.report

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composer

/**
 * Content of the incidence flow row: one button for each incidence of the state.
 */
@OptIn(ExperimentalLayoutApi::class)
class IncidenceRowContent(
    private val viewModel: ReportBikeScreen2,
    private val state: ReportUnrecognizedBikeViewModel.UiState
) : (FlowRowScope, Composer, Int) -> Unit {

    override operator fun invoke(
        row: FlowRowScope,
        composer: Composer,
        flags: Int
    ) {
        // When the changed flags report no changed input and the composer allows skipping, the
        // whole group is skipped and its previous output kept.
        if ((flags and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            for (incidence in state.bikeIncidences) {
                viewModel.renderIncidenceButton(incidence, composer, 0)
            }
        }
    }
}
