/*
 * Fetches the access-mode dropdown list with a GET to the middleware and decodes the reply into
 * ResponseBody.
 */
package com.jaltatia.api.requests

import io.ktor.http.HttpMethod

import app.domain.Response

import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.AccessModeApiModel

object AccessModesRequest {
    suspend fun send(): Response<ResponseBody> {
        return MiddlewareRequest(
            method = HttpMethod.Get,
            endpoint = MiddlewareApiEndpoint.DropdownAccessModes,
            responseClass = ResponseBody::class,
        ).send()
    }

    /**
     * The reply is decoded into this wrapper, so the access modes arrive under a single list
     * field.
     */
    data class ResponseBody(
        val list: List<AccessModeApiModel>
    )
}
