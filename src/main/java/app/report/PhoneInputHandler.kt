/*
 * Wraps each typed string in a TextFieldValue and stores it as contactPhone in the fragment's view
 * model UI state.
 */
package app.report

import app.ui.TextFieldValue
import kotlinx.coroutines.flow.update

class PhoneInputHandler(val viewModel: ReportStationFragment) : (String) -> Unit {
  override fun invoke(it: String) {
    viewModel.viewModel.uiStateHolder.update { state -> state.copy(contactPhone = TextFieldValue(it)) }
  }
}
