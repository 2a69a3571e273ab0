/*
 * Result of reporting an unrecognized bike through an AAR ticket, with its ticket type and charge
 * and release flags.
 */
package com.jaltatia.api.models

import com.jaltatia.api.models.enums.AarTicketType

data class UnrecognizedBikeWithAarReportedApiModel(
    val ticketNumber: String,
    val ticketType: AarTicketType,
    val isRideChargeable: Boolean,
    val isReleaseDone: Boolean,
)
