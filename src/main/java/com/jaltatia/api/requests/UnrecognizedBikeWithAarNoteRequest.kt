/*
 * Posts the same UnrecognizedBikeNoteApiModel body as UnrecognizedBikeNoteRequest, but to the
 * NoteUnrecognizedBikeAar endpoint. Here the reply is decoded as
 * UnrecognizedBikeWithAarReportedApiModel rather than ProblemReportedApiModel.
 */
package com.jaltatia.api.requests

import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.UnrecognizedBikeNoteApiModel
import com.jaltatia.api.models.UnrecognizedBikeWithAarReportedApiModel
import io.ktor.http.HttpMethod

object UnrecognizedBikeWithAarNoteRequest {

    suspend fun send(unrecognizedBikeInfo: UnrecognizedBikeNoteApiModel) =
        MiddlewareRequest(
            HttpMethod.Post,
            MiddlewareApiEndpoint.NoteUnrecognizedBikeAar,
            UnrecognizedBikeWithAarReportedApiModel::class,
            body = unrecognizedBikeInfo
        ).send()
}
