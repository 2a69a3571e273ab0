/*
 * Creates a new access mode by POSTing the RequestBody that the caller built, unchanged, and
 * returns the current access mode model from the reply.
 */
package com.jaltatia.api.requests

import io.ktor.http.HttpMethod
import app.domain.Response
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.CurrentAccessModeApiModel

object NewAccessModeRequest {

    /**
     * Only productId is required here; the printed RFID number, PIN code and security code may
     * each be null.
     */
    data class RequestBody(
        val productId: Int,

        val printedRfidNumber: String?,

        val pinCode: String?,

        val securityCode: String?
    )

    suspend fun send(body: RequestBody): Response<CurrentAccessModeApiModel>{
        return MiddlewareRequest(
            method = HttpMethod.Post,
            endpoint = MiddlewareApiEndpoint.AccessModes,
            responseClass = CurrentAccessModeApiModel::class,
            body = body
        ).send()
    }
}
