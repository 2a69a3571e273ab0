package com.jaltatia.api.requests

import android.os.Build
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.RegisterResponseApiModel
import ma.b_2
import network.Api
import app.push.DeviceUuidProvider

/**
 * Registers this device for push notifications, sending the model name, the stored device UUID,
 * the FCM token and the user's opt-in flag.
 */
object RegisterDeviceRequest {

    /**
     * The UUID comes from DeviceUuidProvider, so unregistering later names the same device.
     */
    suspend fun send(fcmToken: String, notificationsEnabled: Boolean) =
        MiddlewareRequest(
            Api.Post,
            MiddlewareApiEndpoint.PushNotificationsRegisterDevice,
            RegisterResponseApiModel::class,
            body = RequestBody(
                deviceName = Build.MODEL,
                deviceId = DeviceUuidProvider.getOrCreateDeviceUuid(),
                fcmToken = fcmToken,
                allowNotifications = notificationsEnabled
            )
        ).send()

    data class RequestBody(
        val deviceName: String,
        @field:b_2("deviceID") val deviceId: String,
        @field:b_2("pushNotificationID") val fcmToken: String,
        val allowNotifications: Boolean
    )
}
