package app.report

import app.ui.TextFieldValue
import kotlinx.coroutines.flow.update

/**
 * Handler for station query input.
 * Stores the text the user typed for the station in the state of the screen's view model.
 * @property viewModel The [ReportBikeScreen2] whose view model receives the station query input.
 */
class StationQueryHandler(
    private val viewModel: ReportBikeScreen2
) : (String) -> Unit {

    /**
     * Invoke method to handle the station query input.
     *
     * @param query The user input station query.
     */
    override operator fun invoke(
        query: String
    ) {
        val brokenBikeViewModel = viewModel.viewModel
        val mutableStateFlow = brokenBikeViewModel.stateFlow
        // update re-applies the copy if another writer changed the state meanwhile, so other
        // fields keep their latest values.
        mutableStateFlow.update { it.copy(bikeNumber = TextFieldValue(query)) }
    }
}
