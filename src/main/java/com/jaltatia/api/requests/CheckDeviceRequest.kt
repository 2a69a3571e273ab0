/*
 * Sends device details to the middleware's device-check endpoint as GET query parameters and
 * decodes the reply into CheckDeviceApiModel.
 */
package com.jaltatia.api.requests

import io.ktor.http.HttpMethod

import app.domain.Response

import android.os.Build

import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.CheckDeviceApiModel

object CheckDeviceRequest {
    suspend fun send(): Response<CheckDeviceApiModel> {
        // osVersion is Android's user-visible release string, while appVersion is a fixed literal,
        // so the reported version changes only when that string is edited.
        return MiddlewareRequest(
            method = HttpMethod.Get,
            endpoint = MiddlewareApiEndpoint.CheckDevice,
            responseClass = CheckDeviceApiModel::class,
            query = listOf(
                "osType" to "android",
                "osVersion" to Build.VERSION.RELEASE,
                "appVersion" to "4.11.1"
            )
        ).send()
    }
}
