/*
 * Sends a station problem through repository.request, then handles the response as a report made
 * without a note.
 */
package app.report

import com.jaltatia.api.models.StationProblemApiModel

class SubmitStationProblemAction(
    private val repository: ReportIncidentViewModel,
    private val model: StationProblemApiModel,
) {
    suspend operator fun invoke() {
        val response = repository.request(SubmitStationProblemRequest(model)::invoke)
        repository.handleReportResponse(response, wasDoneWithNote = false)
    }
}
