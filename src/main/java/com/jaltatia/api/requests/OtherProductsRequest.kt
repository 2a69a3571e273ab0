/*
 * Retrieves the other products with a GET that has no body, and decodes the reply into
 * ResponseBody, whose otherProducts field holds the ProductApiModel entries.
 */
package com.jaltatia.api.requests

import io.ktor.http.HttpMethod
import app.domain.Response
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.ProductApiModel

object OtherProductsRequest {

    data class ResponseBody(val otherProducts: List<ProductApiModel>)

    suspend fun send(): Response<ResponseBody> {
        return MiddlewareRequest(
            method = HttpMethod.Get,
            endpoint = MiddlewareApiEndpoint.OtherProducts,
            responseClass = ResponseBody::class
        ).send()
    }
}
