package com.jaltatia.api.requests

import app.domain.Response
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.CustomerDetailsApiModel
import network.RequestMode

object CustomerDetailsRequest {

    /**
     * Sends no parameters; the reply decodes straight into CustomerDetailsApiModel, with no
     * wrapper body around it.
     */
    suspend fun send(): Response<CustomerDetailsApiModel> {
        return MiddlewareRequest<CustomerDetailsApiModel>(
                mode = RequestMode.Standard,
                endpoint = MiddlewareApiEndpoint.CustomerDetails,
                apiResponseKClass = CustomerDetailsApiModel::class
        ).send()
    }
}
