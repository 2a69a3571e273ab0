/*
 * Reports a station problem by posting the caller's StationProblemApiModel unchanged to the
 * ProblemStation endpoint. The reply is decoded as ProblemReportedApiModel, the same type the
 * station note request uses.
 */
package com.jaltatia.api.requests

import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.ProblemReportedApiModel
import com.jaltatia.api.models.StationProblemApiModel
import io.ktor.http.HttpMethod

object StationProblemRequest {

    suspend fun send(stationProblemBody: StationProblemApiModel) =
        MiddlewareRequest(
            HttpMethod.Post,
            MiddlewareApiEndpoint.ProblemStation,
            ProblemReportedApiModel::class,
            body = stationProblemBody
        ).send()
}
