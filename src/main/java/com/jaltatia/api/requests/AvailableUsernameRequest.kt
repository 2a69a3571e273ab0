/*
 * Checks whether a username is free with a GET whose only query parameter is that username; the
 * reply echoes the name together with an availability flag.
 */
package com.jaltatia.api.requests

import io.ktor.http.HttpMethod

import app.domain.Response

import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest

object AvailableUsernameRequest {
    suspend fun send(username: String): Response<ResponseBody> {
        return MiddlewareRequest(
            method = HttpMethod.Get,
            endpoint = MiddlewareApiEndpoint.CustomerCheckAvailableUsername,
            responseClass = ResponseBody::class,
            query = listOf("username" to username)
        ).send()
    }

    /**
     * available holds the answer, and username is the name the server checked.
     */
    data class ResponseBody(
        val username: String,
        val available: Boolean
    )
}
