/*
 * Wraps the station problem send call so it can serve as a suspend function reference.
 */
package app.report

import com.jaltatia.api.models.StationProblemApiModel
import com.jaltatia.api.requests.StationProblemRequest

class SubmitStationProblemRequest(private val model: StationProblemApiModel) {
    suspend operator fun invoke() = StationProblemRequest.send(model)
}
