/*
 * Posts a note about an unrecognized bike, using the caller's UnrecognizedBikeNoteApiModel
 * unchanged as the body, to NoteUnrecognizedBike. The reply is decoded as ProblemReportedApiModel.
 */
package com.jaltatia.api.requests

import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.ProblemReportedApiModel
import com.jaltatia.api.models.UnrecognizedBikeNoteApiModel
import io.ktor.http.HttpMethod

object UnrecognizedBikeNoteRequest {

    suspend fun send(unrecognizedBikeInfo: UnrecognizedBikeNoteApiModel) =
        MiddlewareRequest(
            HttpMethod.Post,
            MiddlewareApiEndpoint.NoteUnrecognizedBike,
            ProblemReportedApiModel::class,
            body = unrecognizedBikeInfo
        ).send()
}
