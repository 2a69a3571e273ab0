/*
 * A suspend callback that sends a broken-bike note through viewModel.request, hides the form in
 * the view model's state and then passes the response to handleSubmitResult. The form is hidden
 * after the request returns and before the result is handled, whatever the response.
 */
package app.report

import app.domain.Response
import com.jaltatia.api.models.ProblemReportedApiModel
import kotlinx.coroutines.CoroutineScope
import com.jaltatia.api.models.BrokenBikeNoteApiModel
import com.jaltatia.api.requests.BrokenBikeNoteRequest
import kotlinx.coroutines.flow.update

class SubmitBrokenBikeNoteAction(
    private val viewModel: ReportUnrecognizedBikeViewModel,
    private val model: BrokenBikeNoteApiModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = viewModel.request(SendBrokenBikeNoteRequest(model)::send)
        // update applies the copy to the current state atomically, so other fields changed at the
        // same moment are kept.
        viewModel.stateFlow.update { it.copy(showForm = false) }
        // The note request is handled with wasDoneWithNote = true.
        viewModel.handleSubmitResult(response, wasDoneWithNote = true)
    }

    /**
     * Binds the note model the same way, so that send can be passed as a no-argument suspend
     * function reference.
     */
    class SendBrokenBikeNoteRequest(private val model: BrokenBikeNoteApiModel) {
        suspend fun send(): Response<ProblemReportedApiModel> = BrokenBikeNoteRequest.send(model)
    }
}
