/*
 * Sets a new security code with a PUT whose body wraps the code string, and decodes the reply as
 * EmptyApiModel.
 */
package com.jaltatia.api.requests

import io.ktor.http.HttpMethod

import app.domain.Response

import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.EmptyApiModel
import com.jaltatia.api.generic.MiddlewareRequest

object ChangeSecurityCodeRequest {
    /**
     * This follows the same PUT-and-empty-reply pattern as the PIN change, but the body field is
     * named securityCode.
     */
    suspend fun send(newSecurityCode: String): Response<EmptyApiModel> {
        return MiddlewareRequest(
            method = HttpMethod.Put,
            endpoint = MiddlewareApiEndpoint.AccessModeChangeSecurityCode,
            responseClass = EmptyApiModel::class,
            body = RequestBody(newSecurityCode)
        ).send()
    }

    data class RequestBody(
        val securityCode: String
    )
}
