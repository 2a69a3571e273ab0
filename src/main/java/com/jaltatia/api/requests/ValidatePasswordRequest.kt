/*
 * Sends the customer's password as a POST to the middleware's password-validation endpoint and
 * returns the wrapped reply, whose body only says whether the password was accepted.
 */
package com.jaltatia.api.requests

import app.domain.Response
import com.jaltatia.api.MiddlewareApiEndpoint
import io.ktor.http.HttpMethod
import com.jaltatia.api.generic.MiddlewareRequest

object ValidatePasswordRequest {
    /**
     * The password travels in the request body, not the URL.
     */
    suspend fun send(password: String): Response<ResponseBody> {
        return MiddlewareRequest(
            method = HttpMethod.Post,
            endpoint = MiddlewareApiEndpoint.CustomerValidatePassword,
            responseClass = ValidatePasswordRequest.ResponseBody::class,
            body = ValidatePasswordRequest.RequestBody(password)
        ).send()
    }

    data class RequestBody(val password: String)
    data class ResponseBody(val validated: Boolean)
}
