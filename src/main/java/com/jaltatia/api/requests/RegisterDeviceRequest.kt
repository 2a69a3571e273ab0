/*
 * Registers the device for push notifications with a POST to the middleware. The body carries the
 * phone model, a device UUID, the messaging token and the notification opt-in, and the reply is
 * decoded as RegisterResponseApiModel.
 */
package com.jaltatia.api.requests

import android.os.Build
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.RegisterResponseApiModel
import com.google.gson.annotations.SerializedName
import io.ktor.http.HttpMethod
import app.push.DeviceUuidProvider

object RegisterDeviceRequest {

    /**
     * Build.MODEL and DeviceUuidProvider are read again on every call, so each send builds a new
     * body from current values.
     */
    suspend fun send(fcmToken: String, notificationsEnabled: Boolean) =
        MiddlewareRequest(
            HttpMethod.Post,
            MiddlewareApiEndpoint.PushNotificationsRegisterDevice,
            RegisterResponseApiModel::class,
            body = RequestBody(
                deviceName = Build.MODEL,
                deviceId = DeviceUuidProvider.getOrCreateDeviceUuid(),
                fcmToken = fcmToken,
                allowNotifications = notificationsEnabled
            )
        ).send()

    /**
     * Gson writes deviceId as deviceID and fcmToken as pushNotificationID; deviceName and
     * allowNotifications keep their property names.
     */
    data class RequestBody(
        val deviceName: String,
        @field:SerializedName("deviceID") val deviceId: String,
        @field:SerializedName("pushNotificationID") val fcmToken: String,
        val allowNotifications: Boolean
    )
}
