/*
 * Calls the middleware's ride pre-validation endpoint with a GET, sending the device UUID as the
 * deviceId query parameter. The reply is parsed into EmptyApiModel, so only the success or failure
 * of the Response carries meaning.
 */
package com.jaltatia.api.requests

import app.domain.Response
import app.push.DeviceUuidProvider
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.EmptyApiModel
import com.jaltatia.api.generic.MiddlewareRequest
import io.ktor.http.HttpMethod

object CustomerRidesPreValidationsRequest {

    suspend fun send(): Response<EmptyApiModel> {
        return MiddlewareRequest<EmptyApiModel>(
                method = HttpMethod.Get,
                endpoint = MiddlewareApiEndpoint.CustomerRidesPreValidations,
                responseClass = EmptyApiModel::class,
                query = listOf("deviceId" to DeviceUuidProvider.getOrCreateDeviceUuid())
        ).send()
    }

    data class RequestBody(val deviceId: String)
}
