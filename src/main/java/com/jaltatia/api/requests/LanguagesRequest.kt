/*
 * Fetches the language options for the dropdown with a plain GET, and decodes the reply into
 * ResponseBody, whose list field holds the LanguageApiModel entries.
 */
package com.jaltatia.api.requests

import io.ktor.http.HttpMethod
import app.domain.Response
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.LanguageApiModel

object LanguagesRequest {

    data class ResponseBody(val list: List<LanguageApiModel>)

    suspend fun send(): Response<ResponseBody> {
        return MiddlewareRequest(
            method = HttpMethod.Get,
            endpoint = MiddlewareApiEndpoint.DropdownLanguages,
            responseClass = ResponseBody::class
        ).send()
    }
}
