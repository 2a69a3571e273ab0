/*
 * Gson payload for a bike reported as unrecognized at a station slot; customerId travels as
 * custId.
 */
package com.jaltatia.api.models

import com.google.gson.annotations.SerializedName

data class UnrecognizedBikeNoteApiModel(
    val plateNumber: String,
    val stationNumber: String,
    val slotNumber: String,
    val pin: Int,

    @SerializedName("custId")
    val customerId: Int
)
