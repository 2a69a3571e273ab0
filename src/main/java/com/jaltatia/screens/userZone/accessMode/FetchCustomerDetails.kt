package com.jaltatia.screens.userZone.accessMode

import com.jaltatia.api.requests.CustomerDetailsRequest

/**
 * Main fetch action, sends the customer details request.
 */
class FetchCustomerDetails {
    /**
     * Run through viewModel.request by LoadDeliveryAddress, which reads its errorType and data.
     */
    suspend operator fun invoke() = CustomerDetailsRequest.send()
}
