/*
 * Blocks the card with a POST that has no body and names no card, and decodes the reply as
 * BlockCardResponseApiModel.
 */
package com.jaltatia.api.requests

import io.ktor.http.HttpMethod

import app.domain.Response

import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.BlockCardResponseApiModel

object BlockCardRequest {
    suspend fun send(): Response<BlockCardResponseApiModel> {
        return MiddlewareRequest(
            method = HttpMethod.Post,
            endpoint = MiddlewareApiEndpoint.AccessModeBlock,
            responseClass = BlockCardResponseApiModel::class,
        ).send()
    }
}
