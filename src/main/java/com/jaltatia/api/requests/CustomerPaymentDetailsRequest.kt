package com.jaltatia.api.requests

import app.domain.Response
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.CustomerPaymentDetailsApiModel
import network.RequestMode

object CustomerPaymentDetailsRequest {

    /**
     * Sends no parameters; the reply decodes straight into CustomerPaymentDetailsApiModel, with no
     * wrapper body around it for callers.
     */
    suspend fun send(): Response<CustomerPaymentDetailsApiModel> {
        return MiddlewareRequest<CustomerPaymentDetailsApiModel>(
                mode = RequestMode.Standard,
                endpoint = MiddlewareApiEndpoint.CustomerPaymentDetails,
                apiResponseKClass = CustomerPaymentDetailsApiModel::class
        ).send()
    }
}
