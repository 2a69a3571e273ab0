/*
 * Requests anonymization of the customer account with a PUT that carries the password, and decodes
 * the reply as EmptyApiModel.
 */
package com.jaltatia.api.requests

import io.ktor.http.HttpMethod

import app.domain.Response

import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.EmptyApiModel
import com.jaltatia.api.generic.MiddlewareRequest

object AnonymizeCustomerRequest {
    suspend fun send(
        password: String,
    ): Response<EmptyApiModel> {
        return MiddlewareRequest(
            method = HttpMethod.Put,
            endpoint = MiddlewareApiEndpoint.CustomerRequestAnonymize,
            responseClass = EmptyApiModel::class,
            body = RequestBody(password)
        ).send()
    }

    /**
     * source defaults to "android" and send never overrides it, so callers supply only the
     * password and every request reports this platform.
     */
    data class RequestBody(
        val password: String,
        val source: String = "android",
    )
}
