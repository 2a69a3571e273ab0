/*
 * Asks the middleware for the current access mode with a GET that identifies the device. The
 * device UUID goes in as the deviceId query parameter, and the reply is parsed into
 * CurrentAccessModeApiModel.
 */
package com.jaltatia.api.requests

import app.domain.Response
import app.push.DeviceUuidProvider
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.CurrentAccessModeApiModel
import io.ktor.http.HttpMethod

object CurrentAccessModeRequest {

    suspend fun send(): Response<CurrentAccessModeApiModel> {
        // The UUID is resolved before the request is built, so the query always carries a deviceId
        // value.
        val deviceUuid = DeviceUuidProvider.getOrCreateDeviceUuid()
        val params = listOf("deviceId" to deviceUuid)

        return MiddlewareRequest<CurrentAccessModeApiModel>(
                method = HttpMethod.Get,
                endpoint = MiddlewareApiEndpoint.AccessModeCurrent,
                responseClass = CurrentAccessModeApiModel::class,
                query = params
        ).send()
    }
}
