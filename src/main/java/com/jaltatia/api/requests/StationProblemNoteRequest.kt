/*
 * Posts a StationProblemNoteApiModel that the caller builds to the NoteStation endpoint. The body
 * is sent unchanged, with nothing added or checked here, and the reply is decoded as
 * ProblemReportedApiModel.
 */
package com.jaltatia.api.requests

import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.ProblemReportedApiModel
import com.jaltatia.api.models.StationProblemNoteApiModel
import io.ktor.http.HttpMethod

object StationProblemNoteRequest {

    suspend fun send(stationProblemBody: StationProblemNoteApiModel) =
        MiddlewareRequest(
            HttpMethod.Post,
            MiddlewareApiEndpoint.NoteStation,
            ProblemReportedApiModel::class,
            body = stationProblemBody
        ).send()
}
