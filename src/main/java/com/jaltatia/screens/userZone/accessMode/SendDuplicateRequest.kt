package com.jaltatia.screens.userZone.accessMode

import com.jaltatia.api.requests.RequestDuplicateRequest

/**
 * Sends the request to replace access mode.
 */
class SendDuplicateRequest {
    /**
     * Run through viewModel.request by RequestReplacement, which maps its failures to error codes.
     */
    suspend operator fun invoke() = RequestDuplicateRequest.send()
}
