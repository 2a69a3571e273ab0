/*
 * A suspend callback that sends a broken-bike report built from the given model through
 * viewModel.request, then passes the response to the view model's submit-result handling.
 */
package app.report

import app.domain.Response
import com.jaltatia.api.models.ProblemReportedApiModel
import kotlinx.coroutines.CoroutineScope
import com.jaltatia.api.models.BrokenBikeApiModel
import com.jaltatia.api.requests.BrokenBikeRequest

class SubmitBrokenBikeAction(
    private val viewModel: ReportUnrecognizedBikeViewModel,
    private val model: BrokenBikeApiModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = viewModel.request(SendBrokenBikeRequest(model)::send)
        // This path passes wasDoneWithNote = false, while the note submission passes true.
        viewModel.handleSubmitResult(response, wasDoneWithNote = false)
    }

    /**
     * Binds the model so that send can be handed to viewModel.request as a no-argument suspend
     * function reference.
     */
    class SendBrokenBikeRequest(private val model: BrokenBikeApiModel) {
        suspend fun send(): Response<ProblemReportedApiModel> = BrokenBikeRequest.send(model)
    }
}
