/*
 * Enables this device for app access mode by PUTting its model name and device identifier to the
 * middleware. The reply is decoded as EmptyApiModel, so the caller gets no data beyond the
 * Response itself.
 */
package com.jaltatia.api.requests

import io.ktor.http.HttpMethod
import android.os.Build
import app.domain.Response
import app.push.DeviceUuidProvider
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.EmptyApiModel
import com.jaltatia.api.generic.MiddlewareRequest

object EnableDeviceForAppAccessModeRequest {

    data class RequestBody(
        val deviceName: String,

        val deviceId: String
    )

    suspend fun send(): Response<EmptyApiModel> {
        return MiddlewareRequest(
            method = HttpMethod.Put,
            endpoint = MiddlewareApiEndpoint.AccessModeEnableDevice,
            responseClass = EmptyApiModel::class,
            body = RequestBody(Build.MODEL, DeviceUuidProvider.getOrCreateDeviceUuid())
        ).send()
    }
}
