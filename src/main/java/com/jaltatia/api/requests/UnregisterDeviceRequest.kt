/*
 * Unregisters the device from push notifications by posting its UUID, and reads the reply as
 * RegisterResponseApiModel, the same type the register call uses.
 */
package com.jaltatia.api.requests

import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.RegisterResponseApiModel
import com.google.gson.annotations.SerializedName
import io.ktor.http.HttpMethod
import app.push.DeviceUuidProvider

object UnregisterDeviceRequest {

    /**
     * Of the requests shown, only this one sets useSavedTokenForUnregisterDeviceCall;
     * MiddlewareRequest receives it as true.
     */
    suspend fun send() =
        MiddlewareRequest(
            HttpMethod.Post,
            MiddlewareApiEndpoint.PushNotificationsUnregisterDevice,
            RegisterResponseApiModel::class,
            body = RequestBody(
                deviceId = DeviceUuidProvider.getOrCreateDeviceUuid()
            ),
            useSavedTokenForUnregisterDeviceCall = true
        ).send()

    /**
     * Only the device id is sent. It goes under the name deviceID, the same name the register body
     * uses.
     */
    data class RequestBody(@field:SerializedName("deviceID") val deviceId: String)
}
