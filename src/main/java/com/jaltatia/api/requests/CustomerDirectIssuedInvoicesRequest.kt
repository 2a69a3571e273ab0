/*
 * Asks the middleware whether the customer has directly issued invoices. The GET reply is parsed
 * into ResponseBody.
 */
package com.jaltatia.api.requests

import app.domain.Response
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import io.ktor.http.HttpMethod

object CustomerDirectIssuedInvoicesRequest {

    suspend fun send(): Response<ResponseBody> {
        return MiddlewareRequest<ResponseBody>(
                method = HttpMethod.Get,
                endpoint = MiddlewareApiEndpoint.CustomerDirectIssuedInvoices,
                responseClass = ResponseBody::class
        ).send()
    }

    /**
     * A single flag; callers read hasDirectIssuedInvoices from a successful Response.
     */
    data class ResponseBody(val hasDirectIssuedInvoices: Boolean)
}
