package app.report

import app.ui.TextFieldValue
import kotlinx.coroutines.flow.update

/**
 * Handler for the description input: stores the typed text in the state of the screen's view model.
 */
class DescriptionQueryHandler(
    private val viewModel: ReportBikeScreen2
) : (String) -> Unit {

    /**
     * Invoke method to handle the description query input.
     *
     * @param query The description typed by the user.
     */
    override operator fun invoke(
        query: String
    ) {
        val brokenBikeViewModel = viewModel.viewModel
        val mutableStateFlow = brokenBikeViewModel.stateFlow
        // Only the description is replaced; update retries on concurrent changes, so other fields
        // stay current.
        mutableStateFlow.update { it.copy(bikeOtherIncidence = TextFieldValue(query)) }
    }
}
