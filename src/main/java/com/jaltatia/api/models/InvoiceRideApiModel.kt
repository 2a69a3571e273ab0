package com.jaltatia.api.models

import ma.b_2
import java.time.LocalDateTime

/**
 * Station codes and names are never null, but either datetime may be, so a ride can lack a start
 * or end time.
 */
public data class InvoiceRideApiModel(
    public val startStationCode: String,
    @b_2(value = "startStation")
    public val startStationName: String,
    public val startDatetime: LocalDateTime?,
    public val endStationCode: String,
    @b_2(value = "endStation")
    public val endStationName: String,
    public val endDatetime: LocalDateTime?,
)
