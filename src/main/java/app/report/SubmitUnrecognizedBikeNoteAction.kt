/*
 * Submits a note for an unrecognized bike and routes the response by error reason. Invalid
 * short-term credentials leave the credentials form open and raise the error flag; any other
 * outcome, success or failure, closes the form and hands the response to onReportResult.
 */
package app.report

import app.analytics.AnalyticsLogger
import app.analytics.ReportEvent
import com.jaltatia.api.generic.MiddlewareException
import com.jaltatia.api.generic.MiddlewareExceptionReason
import com.jaltatia.api.models.UnrecognizedBikeNoteApiModel
import com.jaltatia.api.requests.UnrecognizedBikeWithAarNoteRequest
import kotlinx.coroutines.flow.update

import kotlinx.coroutines.CoroutineScope

class SubmitUnrecognizedBikeNoteAction(
    private val viewModel: UnrecognizedBikeViewModel,
    private val unrecognizedNote: UnrecognizedBikeNoteApiModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AnalyticsLogger.logReport(ReportEvent.ReportUnrecognizedBikeAarNote)

        val response = viewModel.execute { UnrecognizedBikeWithAarNoteRequest.send(unrecognizedNote) }
        val exception = response.exception as? MiddlewareException

        // A null or non-middleware exception never matches here, so it takes the else branch.
        if (exception?.reason == MiddlewareExceptionReason.InvalidShortTermCredentials) {
            viewModel.uiStateFlow.update { it.copy(isShortTermCredentialsError = true) }
        } else {
            viewModel.uiStateFlow.update { it.copy(showShortTermCredentialsForm = false) }
            UnrecognizedBikeViewModel.onReportResult(viewModel, response)
        }
    }
}
