/*
 * Changes the customer password with a PUT carrying the old and new passwords; the reply is
 * decoded into a ResponseBody that holds the account id.
 */
package com.jaltatia.api.requests

import io.ktor.http.HttpMethod

import app.domain.Response

import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest

object ChangePasswordRequest {
    suspend fun send(passwords: RequestBody): Response<ResponseBody> {
        return MiddlewareRequest(
            method = HttpMethod.Put,
            endpoint = MiddlewareApiEndpoint.CustomerChangePassword,
            responseClass = ResponseBody::class,
            body = passwords
        ).send()
    }

    data class ResponseBody(
        val accountId: Int
    )

    /**
     * Nothing here checks that the two passwords differ; the body is sent exactly as given.
     */
    data class RequestBody(
        val oldPassword: String,
        val newPassword: String
    )
}
