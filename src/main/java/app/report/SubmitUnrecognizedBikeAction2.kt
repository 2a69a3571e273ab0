/*
 * Submits an unrecognized-bike report as a suspend action: it logs the report event, sends the
 * request through the view model's execute, and passes the response to onReportResult, which
 * stores it in the UI state.
 */
package app.report

import app.analytics.AnalyticsLogger
import app.analytics.ReportEvent
import com.jaltatia.api.models.UnrecognizedBikeApiModel
import com.jaltatia.api.requests.UnrecognizedBikeWithAarRequest

import kotlinx.coroutines.CoroutineScope

class SubmitUnrecognizedBikeAction2(
    private val viewModel: UnrecognizedBikeViewModel,
    private val unrecognizedBike: UnrecognizedBikeApiModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AnalyticsLogger.logReport(ReportEvent.ReportUnrecognizedBikeAar)

        val response = viewModel.execute { UnrecognizedBikeWithAarRequest.send(unrecognizedBike) }

        UnrecognizedBikeViewModel.onReportResult(viewModel, response)
    }
}
