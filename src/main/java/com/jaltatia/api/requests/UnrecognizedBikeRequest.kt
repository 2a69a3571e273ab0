/*
 * Reports an unrecognized bike by posting the caller's UnrecognizedBikeApiModel unchanged to
 * ProblemUnrecognizedBike. The reply is decoded as ProblemReportedApiModel.
 */
package com.jaltatia.api.requests

import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.ProblemReportedApiModel
import com.jaltatia.api.models.UnrecognizedBikeApiModel
import io.ktor.http.HttpMethod

object UnrecognizedBikeRequest {

    suspend fun send(unrecognizedBikeInfo: UnrecognizedBikeApiModel) =
        MiddlewareRequest(
            HttpMethod.Post,
            MiddlewareApiEndpoint.ProblemUnrecognizedBike,
            ProblemReportedApiModel::class,
            body = unrecognizedBikeInfo
        ).send()
}
