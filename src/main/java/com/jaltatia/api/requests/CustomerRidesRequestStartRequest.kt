/*
 * Starts a ride request at a station by POSTing the station id with this device's identifier and
 * model name to the middleware, and returns the ride request model from the reply wrapped in a
 * Response.
 */
package com.jaltatia.api.requests

import io.ktor.http.HttpMethod
import android.os.Build
import app.domain.Response
import app.push.DeviceUuidProvider
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.RideRequestApiModel

object CustomerRidesRequestStartRequest {

    /**
     * The field order matches the call below: station id, then device id, then model name.
     */
    data class RequestBody(val stationId: String, val deviceId: String, val deviceName: String)

    suspend fun send(stationId: String): Response<RideRequestApiModel> {
        return MiddlewareRequest(
            method = HttpMethod.Post,
            endpoint = MiddlewareApiEndpoint.CustomerRidesRequestStart,
            responseClass = RideRequestApiModel::class,
            body = RequestBody(stationId, DeviceUuidProvider.getOrCreateDeviceUuid(), Build.MODEL)
        ).send()
    }
}
