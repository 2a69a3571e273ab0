package com.jaltatia.screens.userZone.accessMode

import com.jaltatia.api.requests.CustomerPaymentDetailsRequest

/**
 * Main fetch action, sends the customer payment details request.
 */
class FetchPaymentDetails {
    /**
     * Run through viewModel.request by LoadPaymentDetails, which reads its errorType and data.
     */
    suspend operator fun invoke() = CustomerPaymentDetailsRequest.send()
}
