/*
 * Holds a ride's origin and destination station ids with departure and arrival times, none of them
 * nullable.
 */
package com.jaltatia.api.models

import java.time.LocalDateTime

data class RideBasicApiModel(val originStationId : String, val destinationStationId : String,
                             val departureDate : LocalDateTime, val arrivalDate : LocalDateTime)
{

}
