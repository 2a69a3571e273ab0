package com.jaltatia.api.models

import com.jaltatia.api.models.enums.BikeIncidence

/**
 * Body of the problem/brokenBike report of a signed-in customer.
 */
data class BrokenBikeApiModel(
    val bikeNumber: String,
    val incidences: List<BikeIncidence>,
    val other: String,
)
