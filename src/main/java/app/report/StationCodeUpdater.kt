/*
 * Stores typed text as the view model's station code, wrapped in a TextFieldValue, through an
 * atomic state update.
 */
package app.report

import app.ui.TextFieldValue
import kotlinx.coroutines.flow.update

class StationCodeUpdater(private val viewModel: ReportIncidentViewModel) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.uiStateHolder.update {
            it.copy(stationCode = TextFieldValue(text))
        }
    }
}
