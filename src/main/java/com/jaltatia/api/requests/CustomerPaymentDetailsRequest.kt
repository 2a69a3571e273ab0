/*
 * Fetches the customer's payment details with a GET that has no query parameters and no body. The
 * reply is parsed directly into CustomerPaymentDetailsApiModel and returned inside Response.
 */
package com.jaltatia.api.requests

import app.domain.Response
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.CustomerPaymentDetailsApiModel
import io.ktor.http.HttpMethod

object CustomerPaymentDetailsRequest {

    suspend fun send(): Response<CustomerPaymentDetailsApiModel> {
        return MiddlewareRequest<CustomerPaymentDetailsApiModel>(
                method = HttpMethod.Get,
                endpoint = MiddlewareApiEndpoint.CustomerPaymentDetails,
                responseClass = CustomerPaymentDetailsApiModel::class
        ).send()
    }
}
