/*
 * Models a station's reported status and bike and slot counts; closedCause turns the status code
 * and detail strings into a ClosedCause, checking them in a fixed priority order.
 */
package com.jaltatia.api.models

import app.domain.ClosedCause

data class StationStatusApiModel(
        val id: String,
        val status: String,
        val statusDetail: StationStatusDetail,
        val availability: StationStatusAvailabilityApiModel,
) {

    /**
     * Null while open; otherwise the first matching check wins, so calendar "Closed" outranks
     * "Non-Operational", and no match falls back to OutOfService.
     */
    val closedCause: ClosedCause?
        get() = when {
            !isClosed -> null
            statusDetail.calendarStatus == "Closed" -> ClosedCause.TemporarilyClosed
            statusDetail.operationalStatus == "Non-Operational" -> ClosedCause.OutOfService
            statusDetail.connectivityStatus == "Disconnected" -> ClosedCause.TemporarilyNoConnectivity
            else -> ClosedCause.OutOfService
        }

    val isClosed: Boolean
        get() = status == STATION_STATUS_CLOSED

    companion object {
        /**
         * Status code that marks a station as closed; any other status counts as open.
         */
        private const val STATION_STATUS_CLOSED = "CLS"
    }

    data class StationStatusDetail(
            val operationalStatus: String,
            val calendarStatus: String,
            val connectivityStatus: String,
    )

    data class StationStatusAvailabilityApiModel(
            val bikes: Int,
            val slots: Int,
    )
}
