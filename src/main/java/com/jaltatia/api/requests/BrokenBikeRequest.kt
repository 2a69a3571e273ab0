/*
 * Reports a broken bike with a POST to the problem endpoint, sending the caller's
 * BrokenBikeApiModel unchanged and decoding the reply as ProblemReportedApiModel.
 */
package com.jaltatia.api.requests

import io.ktor.http.HttpMethod

import app.domain.Response

import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.BrokenBikeApiModel
import com.jaltatia.api.models.ProblemReportedApiModel

object BrokenBikeRequest {
    suspend fun send(
        brokenBikeInfo: BrokenBikeApiModel,
    ): Response<ProblemReportedApiModel> {
        // Same reply type as the note request, but a different endpoint and body model.
        return MiddlewareRequest(
            method = HttpMethod.Post,
            endpoint = MiddlewareApiEndpoint.ProblemBrokenBike,
            responseClass = ProblemReportedApiModel::class,
            body = brokenBikeInfo
        ).send()
    }
}
