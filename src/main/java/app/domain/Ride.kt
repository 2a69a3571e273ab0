/*
 * Describes one trip between two optional stations, with its departure and arrival times.
 */
package app.domain

import java.time.LocalDateTime

data class Ride (
    val originStation: Station?,
    val destinationStation: Station?,
    val departureDate: LocalDateTime,
    val arrivalDate: LocalDateTime,
)
