package com.jaltatia.api.requests

import ui.ConfirmDialogFragment
import app.domain.Response
import com.jaltatia.api.MiddlewareApiEndpoint
import com.jaltatia.api.generic.MiddlewareRequest
import com.jaltatia.api.models.InvoiceHistoryItemApiModel
import ma.b_2

object InvoiceHistoryRequest {

    data class ResponseBody(
        @b_2("invoiceHistory") val history: List<InvoiceHistoryItemApiModel>
    )

    /**
     * Every call also asks for pending entries through includePending; query values are Strings,
     * so the flag is the text "1", not a number.
     */
    suspend fun send(): Response<ResponseBody> {
        return MiddlewareRequest(
            accessMode = ConfirmDialogFragment.GET,
            endpoint = MiddlewareApiEndpoint.CustomerInvoiceHistory,
            responseModelKClass = ResponseBody::class,
            queryParameters = mapOf("includePending" to "1"),
        ).send()
    }
}
