package app.report

import app.domain.Response
import com.jaltatia.api.models.BrokenBikeApiModel
import com.jaltatia.api.requests.BrokenBikeRequest

class SubmitBrokenBikeAction(
    private val viewModel: BrokenBikeViewModel,
    private val model: BrokenBikeApiModel
) {
    suspend fun run() {
        val response = viewModel.submit(SendBrokenBikeRequest(model)::send)
        // This path passes expectNoContent = false, while the note submission passes true.
        viewModel.handleSubmitResult(response, expectNoContent = false)
    }

    class SendBrokenBikeRequest(private val model: BrokenBikeApiModel) {
        suspend fun send(): Response = BrokenBikeRequest.send(model)
    }
}
