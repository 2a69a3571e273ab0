/*
 * Fetches customer details with a GET that has no query and no body. The reply is parsed directly
 * into CustomerDetailsApiModel, without a wrapper class, and returned inside Response.
 */
package com.jaltatia.api.requests

import app.domain.Response
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.CustomerDetailsApiModel
import io.ktor.http.HttpMethod

object CustomerDetailsRequest {

    suspend fun send(): Response<CustomerDetailsApiModel> {
        return MiddlewareRequest<CustomerDetailsApiModel>(
                method = HttpMethod.Get,
                endpoint = MiddlewareApiEndpoint.CustomerDetails,
                responseClass = CustomerDetailsApiModel::class
        ).send()
    }
}
