package com.jaltatia.api.requests

import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.RegisterResponseApiModel
import ma.b_2
import network.Api
import app.push.DeviceUuidProvider

object UnregisterDeviceRequest {

    /**
     * Sends only the device UUID, read from the same DeviceUuidProvider as registration so both
     * calls name one device.
     */
    suspend fun send() =
        MiddlewareRequest(
            Api.Post,
            MiddlewareApiEndpoint.PushNotificationsUnregisterDevice,
            RegisterResponseApiModel::class,
            body = RequestBody(
                deviceId = DeviceUuidProvider.getOrCreateDeviceUuid()
            ),
            registerFcmToken = true
        ).send()

    data class RequestBody(@field:b_2("deviceID") val deviceId: String)
}
