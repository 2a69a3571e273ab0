/*
 * Loads the customer's invoice history with a GET, and sends the query pair includePending=1 so
 * that pending invoices are part of the list.
 */
package com.jaltatia.api.requests

import io.ktor.http.HttpMethod
import app.domain.Response
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.InvoiceHistoryItemApiModel
import com.google.gson.annotations.SerializedName

object InvoiceHistoryRequest {

    data class ResponseBody(
        @SerializedName("invoiceHistory") val history: List<InvoiceHistoryItemApiModel>
    )

    suspend fun send(): Response<ResponseBody> {
        return MiddlewareRequest(
            method = HttpMethod.Get,
            endpoint = MiddlewareApiEndpoint.CustomerInvoiceHistory,
            responseClass = ResponseBody::class,
            query = listOf("includePending" to "1"),
        ).send()
    }
}
