/*
 * Fetches the country dropdown list with a parameterless GET to the middleware and returns it
 * wrapped in Response, with the countries held in ResponseBody.list.
 */
package com.jaltatia.api.requests

import app.domain.Response
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.CountryApiModel
import io.ktor.http.HttpMethod

object CountriesRequest {

    suspend fun send(): Response<ResponseBody> {
        return MiddlewareRequest<ResponseBody>(
                method = HttpMethod.Get,
                endpoint = MiddlewareApiEndpoint.DropdownCountries,
                responseClass = ResponseBody::class
        ).send()
    }

    /**
     * The property name list has to match the field in the reply for the countries to be filled
     * in.
     */
    data class ResponseBody(val list: List<CountryApiModel>)
}
