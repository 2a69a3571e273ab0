/*
 * Fetches the customer's subscription summary with a GET that has no body or query, and returns
 * the generic request's Response typed as SubscriptionSummaryResponseApiModel.
 */
package com.jaltatia.api.requests

import io.ktor.http.HttpMethod
import app.domain.Response
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.SubscriptionSummaryResponseApiModel

object CustomerSubscriptionSummaryRequest {

    suspend fun send(): Response<SubscriptionSummaryResponseApiModel> {
        return MiddlewareRequest(
            method = HttpMethod.Get,
            endpoint = MiddlewareApiEndpoint.CustomerSubscriptionsSummary,
            responseClass = SubscriptionSummaryResponseApiModel::class
        ).send()
    }
}
