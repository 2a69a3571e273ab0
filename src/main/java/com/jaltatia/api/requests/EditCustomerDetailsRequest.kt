/*
 * Updates the customer's details with a PUT and returns the account id from the reply.
 */
package com.jaltatia.api.requests

import io.ktor.http.HttpMethod
import app.domain.Response
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.CustomerDetailsApiModel

object EditCustomerDetailsRequest {

    data class ResponseBody(val accountId: Int)

    suspend fun send(customerDetails: CustomerDetailsApiModel): Response<ResponseBody> {
        return MiddlewareRequest(
            method = HttpMethod.Put,
            endpoint = MiddlewareApiEndpoint.CustomerDetails,
            responseClass = ResponseBody::class,
            body = customerDetails.cloneWithoutUnmodifiableFields()
        ).send()
    }
}
