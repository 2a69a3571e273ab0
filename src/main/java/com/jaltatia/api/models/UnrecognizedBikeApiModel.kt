/*
 * Locates a bike by plate, station and slot; @Parcelize generates its Parcelable implementation.
 */
package com.jaltatia.api.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UnrecognizedBikeApiModel(
        val plateNumber: String,
        val stationNumber: String,
        val slotNumber: String
) : Parcelable
