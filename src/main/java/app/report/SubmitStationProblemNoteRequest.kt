/*
 * Wraps the note request's send call so it can be passed as a suspend function reference.
 */
package app.report

import com.jaltatia.api.models.StationProblemNoteApiModel
import com.jaltatia.api.requests.StationProblemNoteRequest

class SubmitStationProblemNoteRequest(private val model: StationProblemNoteApiModel) {
    suspend operator fun invoke() = StationProblemNoteRequest.send(model)
}
