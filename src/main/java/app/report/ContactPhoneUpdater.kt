/*
 * Stores typed text as the screen view model's contact phone, wrapped in a TextFieldValue, through
 * an atomic state update.
 */
package app.report

import app.ui.TextFieldValue
import kotlinx.coroutines.flow.update

class ContactPhoneUpdater(private val screen: ReportBikeScreen2) : (String) -> Unit {
    override fun invoke(text: String) {
        screen.viewModel.stateFlow.update {
            it.copy(contactPhone = TextFieldValue(text))
        }
    }
}
