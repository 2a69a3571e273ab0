/*
 * Posts a note about a broken bike to the middleware and returns the ProblemReportedApiModel
 * decoded from the reply.
 */
package com.jaltatia.api.requests

import io.ktor.http.HttpMethod

import app.domain.Response

import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.BrokenBikeNoteApiModel
import com.jaltatia.api.models.ProblemReportedApiModel

object BrokenBikeNoteRequest {
    /**
     * The caller's BrokenBikeNoteApiModel becomes the POST body unchanged; nothing is built or
     * checked here.
     */
    suspend fun send(brokenBikeNoteApiModel: BrokenBikeNoteApiModel): Response<ProblemReportedApiModel> {
        return MiddlewareRequest(
            method = HttpMethod.Post,
            endpoint = MiddlewareApiEndpoint.NoteBrokenBike,
            responseClass = ProblemReportedApiModel::class,
            body = brokenBikeNoteApiModel
        ).send()
    }
}
