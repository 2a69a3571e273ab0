/*
 * Fetches the subscription options with a GET that has no body, sent to the DropdownSubscriptions
 * endpoint.
 */
package com.jaltatia.api.requests

import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.SubscriptionApiModel
import io.ktor.http.HttpMethod

object SubscriptionsRequest {

    suspend fun send() =
        MiddlewareRequest(
            HttpMethod.Get,
            MiddlewareApiEndpoint.DropdownSubscriptions,
            ResponseBody::class
        ).send()

    /**
     * The reply's subscriptions array is decoded into this list.
     */
    data class ResponseBody(val subscriptions: List<SubscriptionApiModel>)
}
