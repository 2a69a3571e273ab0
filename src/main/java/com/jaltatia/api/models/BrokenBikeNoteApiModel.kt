package com.jaltatia.api.models

import com.jaltatia.api.models.enums.BikeIncidence

/**
 * Body of the notes/brokenBike report, sent without a user token, so it carries contact details.
 */
data class BrokenBikeNoteApiModel(
    val bikeNumber: String,
    val incidences: List<BikeIncidence>,
    val otherText: String,
    val email: String,
    val phone: String,
)
