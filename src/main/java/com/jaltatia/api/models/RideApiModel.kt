/*
 * Carries one ride's details: an id and status that are always present, plus origin, slot,
 * destination, times, bike and release flag, each of which may be null.
 */
package com.jaltatia.api.models

import com.jaltatia.api.models.enums.RideStatus
import java.time.LocalDateTime

data class RideApiModel(val id: Int,
                        val status : RideStatus,
                        val originStationId : String?,
                        val originStationSlotNumber : Int?,
                        val destinationStationId : String?,
                        val departureDate : LocalDateTime?,
                        val arrivalDate : LocalDateTime?,
                        val bikeNumber : String?,
                        val isReleased : Boolean?)
