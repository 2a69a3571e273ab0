/*
 * Sends a station problem note and hides the contact form once the request returns. Only then does
 * it handle the response as a report made with a note.
 */
package app.report

import com.jaltatia.api.models.StationProblemNoteApiModel
import kotlinx.coroutines.flow.update

class SubmitStationProblemNoteAction(
    private val repository: ReportIncidentViewModel,
    private val model: StationProblemNoteApiModel,
) {
    suspend operator fun invoke() {
        val response = repository.request(SubmitStationProblemNoteRequest(model)::invoke)
        repository.uiStateHolder.update { it.copy(showContactForm = false) }
        repository.handleReportResponse(response, wasDoneWithNote = true)
    }
}
