/*
 * Realm record of a bike station, filled either from the API model or from the domain Station, and
 * converted back to Station with a derived status. The API constructor and updateFromApi copy only
 * name, address, tpv and position. The counts, the closed and active flags and localId therefore
 * keep their stored or default values. toStationModel ranks those counts into a single
 * StationStatus.
 */
package com.jaltatia.realm.models

import app.domain.ClosedCause
import app.domain.Station
import app.domain.StationStatus
import com.google.android.gms.maps.model.LatLng
import com.jaltatia.api.models.StationApiModel
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class StationRealm() : RealmObject() {
    @PrimaryKey
    var id: String = ""
    var name: String = ""
    var address: String = ""
    var tpv: Boolean = false
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var closed: Boolean = false
    var bikesAvailable: Int = 0
    var emptySlots: Int = 0
    var active: Boolean = false
    var localId: Int? = null

    /**
     * Counts start at 0 here, so a freshly built record reads as Empty until the counts are set.
     */
    constructor(model: StationApiModel) : this() {
        this.id = model.id
        this.name = model.name
        this.address = model.address
        this.tpv = model.isTpv
        this.latitude = model.location.lat
        this.longitude = model.location.lon
    }

    internal constructor(station: Station) : this() {
        this.id = station.id
        this.name = station.name
        this.address = station.address
        this.tpv = station.isActive
        this.latitude = station.location.latitude
        this.longitude = station.location.longitude
        this.closed = station.stationStatus == StationStatus.Closed
        this.bikesAvailable = station.bikes
        this.emptySlots = station.slots
        this.active = station.isFavorite
    }

    fun updateFromApi(model: StationApiModel) {
        this.name = model.name
        this.address = model.address
        this.tpv = model.isTpv
        this.latitude = model.location.lat
        this.longitude = model.location.lon
    }

    internal fun toStationModel(): Station {
        return Station(
            this.id,
            this.name,
            this.address,
            LatLng(this.latitude, this.longitude),
            this.tpv,
            when {
                // Checks run in order and the first match wins. Closed beats everything, and 0
                // bikes gives Empty even if slots are also 0. With 1–4 on both sides the result is
                // AlmostEmptyAlmostFull. For example, 3 bikes and 10 slots is AlmostEmpty, while 5
                // and 5 is Normal.
                this.closed -> StationStatus.Closed
                this.bikesAvailable == 0 -> StationStatus.Empty
                this.emptySlots == 0 -> StationStatus.Full
                this.bikesAvailable in 1..4 && this.emptySlots in 1..4 -> StationStatus.AlmostEmptyAlmostFull
                this.bikesAvailable in 1..4 -> StationStatus.AlmostEmpty
                this.emptySlots in 1..4 -> StationStatus.AlmostFull
                else -> StationStatus.Normal
            },
            this.localId?.let { ClosedCause.values().firstOrNull { it.value == this.localId } },
            this.bikesAvailable,
            this.emptySlots,
            this.active
        )
    }
}
