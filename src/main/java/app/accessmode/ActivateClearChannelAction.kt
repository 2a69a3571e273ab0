/*
 * Checks the two card number fields when invoked. It hides the overlay, clears any error on the
 * first field, rebuilds the confirmation field from its text alone and marks it when the two texts
 * differ. Only when both fields are non-empty does it log an analytics event with the current
 * access mode name and start ActivateCardRoutine.
 */
package app.accessmode

import androidx.lifecycle.viewModelScope
import app.R
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.ui.TextFieldValue
import app.ui.state.LoadingOverlay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ActivateClearChannelAction (private val snackbar: LoadingOverlay?, private val viewModel: DetailsFragment) : () -> Unit {
    override fun invoke() {
        snackbar?.hide()
        // Set inside the update lambda so the outcome of the applied state can be read after
        // update returns; update may rerun the lambda if the state changes at the same time.
        var isValid = false
        viewModel.viewModel.mutableUiState.update { state ->
            val cardNumber = state.cardNumber.copy(errorMessageRes = null)
            var cardNumberConfirmation = TextFieldValue(
                state.cardNumberConfirmation.text
            )
            // Both card numbers have to match
            if (!cardNumber.isEmpty && cardNumber.text != state.cardNumberConfirmation.text) {
                cardNumberConfirmation = cardNumberConfirmation.copy(
                    errorMessageRes = R.string.activate_card_card_number_mismatch
                )
            }
            // Only emptiness is checked here, so "1234" against "1235" still gives true even
            // though the confirmation field carries the mismatch message.
            isValid = !cardNumber.isEmpty && !cardNumberConfirmation.isEmpty
            state.copy(
                cardNumber = cardNumber,
                cardNumberConfirmation = cardNumberConfirmation
            )
        }
        if (isValid) {
            AnalyticsLogger.logAccessMode(
                AnalyticsEvent.ActivateClearChannelCard,
                viewModel.viewModel.sharedViewModel.currentAccessMode?.name
            )
            // Runs in the view model's scope, so the routine is cancelled together with that view
            // model.
            viewModel.viewModel.viewModelScope.launch { ActivateCardRoutine(viewModel.viewModel).execute() }
        }
    }
}
