/*
 * Confirms the end of a ride with a POST. The body names this device and, optionally, a nearby
 * station, and the reply carries the confirmed ride plus an optional extra ride time.
 */
package com.jaltatia.api.requests

import app.domain.Response
import app.push.DeviceUuidProvider
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.RideApiModel
import io.ktor.http.HttpMethod

object CustomerRidesConfirmEndRequest {

    /**
     * nearStationId is passed on unchanged, so a null here stays null in RequestBody.stationId.
     */
    suspend fun send(nearStationId: String?): Response<ResponseBody> {
        return MiddlewareRequest<ResponseBody>(
                method = HttpMethod.Post,
                endpoint = MiddlewareApiEndpoint.CustomerRidesConfirmEnd,
                responseClass = ResponseBody::class,
                body = RequestBody(
                        deviceId = DeviceUuidProvider.getOrCreateDeviceUuid(),
                        stationId = nearStationId
                )
        ).send()
    }

    data class RequestBody(
            val deviceId: String,
            val stationId: String?
    )


    /**
     * extraRideTime is nullable, so callers must handle a reply without it.
     */
    data class ResponseBody(
            val confirmedRide: RideApiModel,
            val extraRideTime: Int?
    )
}
