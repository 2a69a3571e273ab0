/*
 * Posts the same UnrecognizedBikeApiModel body as UnrecognizedBikeRequest, but to
 * ProblemUnrecognizedBikeAar. Here the reply is decoded as UnrecognizedBikeWithAarReportedApiModel
 * instead of ProblemReportedApiModel.
 */
package com.jaltatia.api.requests

import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.UnrecognizedBikeApiModel
import com.jaltatia.api.models.UnrecognizedBikeWithAarReportedApiModel
import io.ktor.http.HttpMethod

object UnrecognizedBikeWithAarRequest {

    suspend fun send(unrecognizedBikeInfo: UnrecognizedBikeApiModel) =
        MiddlewareRequest(
            HttpMethod.Post,
            MiddlewareApiEndpoint.ProblemUnrecognizedBikeAar,
            UnrecognizedBikeWithAarReportedApiModel::class,
            body = unrecognizedBikeInfo
        ).send()
}
