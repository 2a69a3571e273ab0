/*
 * Writes each typed string into the bikeNumber field of the screen's view-model UI state,
 * atomically.
 */
package app.report

import app.ui.InputFieldValue
import kotlinx.coroutines.flow.update

class EmailInputUpdater(private val screen: ReportUnrecognizedBikeFragment) : (String) -> Unit {
    override fun invoke(text: String) {
        screen.viewModel.uiStateFlow.update { it.copy(bikeNumber = InputFieldValue(text)) }
    }
}
