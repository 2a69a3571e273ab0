/*
 * Fetches the customer's current subscription with a GET and returns the reply, parsed as
 * CurrentSubscriptionApiModel, wrapped in Response.
 */
package com.jaltatia.api.requests

import app.domain.Response
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.CurrentSubscriptionApiModel
import io.ktor.http.HttpMethod

object CurrentSubscriptionRequest {

    suspend fun send(): Response<CurrentSubscriptionApiModel> {
        // No query or body is passed, so the endpoint alone decides what comes back.
        return MiddlewareRequest<CurrentSubscriptionApiModel>(
                method = HttpMethod.Get,
                endpoint = MiddlewareApiEndpoint.CustomerCurrentSubscription,
                responseClass = CurrentSubscriptionApiModel::class
        ).send()
    }
}
