/*
 * Describes the ride attached to an invoice: its start and end stations and their optional times.
 */
package com.jaltatia.api.models

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

/**
 * Gson fills the two station name fields from the JSON keys startStation and endStation.
 */
public data class InvoiceRideApiModel(
    public val startStationCode: String,
    @SerializedName(value = "startStation")
    public val startStationName: String,
    public val startDatetime: LocalDateTime?,
    public val endStationCode: String,
    @SerializedName(value = "endStation")
    public val endStationName: String,
    public val endDatetime: LocalDateTime?,
)
