package app.report

import app.domain.Response
import com.jaltatia.api.models.BrokenBikeNoteApiModel
import com.jaltatia.api.requests.BrokenBikeNoteRequest
import kotlinx.coroutines.flow.update

class SubmitBrokenBikeNoteAction(
    private val viewModel: BrokenBikeViewModel,
    private val model: BrokenBikeNoteApiModel
) {
    suspend fun run() {
        val response = viewModel.submit(SendBrokenBikeNoteRequest(model)::send)
        // The form is hidden after the request returns and before the result is handled, whatever
        // the outcome.
        viewModel.stateFlow.update { it.copy(showForm = false) }
        // The note request is handled with expectNoContent = true.
        viewModel.handleSubmitResult(response, expectNoContent = true)
    }

    class SendBrokenBikeNoteRequest(private val model: BrokenBikeNoteApiModel) {
        suspend fun send(): Response = BrokenBikeNoteRequest.send(model)
    }
}
