/*
 * Holds a station problem report: the station number, the incidences found, and contact email and
 * phone.
 */
package com.jaltatia.api.models

import com.jaltatia.api.models.enums.StationIncidence

data class StationProblemNoteApiModel(
        val number: String,
        val failure: List<StationIncidence>,
        val email: String,
        val phone: String,
)
