/*
 * Holds one invoice history entry with its amount, type and status, plus an optional id, date and
 * ride.
 */
package com.jaltatia.api.models

import com.jaltatia.api.models.enums.InvoiceStatus
import com.jaltatia.api.models.enums.InvoiceType
import java.time.LocalDateTime

/**
 * The code does not link the isRide flag to whether ride is null.
 */
public data class InvoiceHistoryItemApiModel(
    public val id: Int?,
    public val amount: Double,
    public val date: LocalDateTime?,
    public val type: InvoiceType,
    public val status: InvoiceStatus,
    public val isRide: Boolean,
    public val ride: InvoiceRideApiModel?,
)
