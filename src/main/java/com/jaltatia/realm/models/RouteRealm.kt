/*
 * Realm record of a saved route, converted to and from the domain Route. The secondary constructor
 * flattens a Route for storage, and toRouteModel rebuilds it. Along the way the bike type becomes
 * its string value and the date becomes epoch milliseconds, and both are turned back on the way
 * out.
 */
package com.jaltatia.realm.models

import app.domain.BikeType
import app.domain.Route
import app.util.toEpochMillis
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.time.Instant
import java.time.ZoneOffset

open class RouteRealm() : RealmObject() {
    @PrimaryKey
    var id: Int = 0
    var distance: Double = 0.toDouble()
    var duration: Long = 0
    var elevationGain: Float = 0f
    var elevationLoss: Float = 0f
    var description = ""
    var timestamp: Long = 0
    var roundTrip = false
    var note: String? = null
    var routeType = ""

    internal constructor(route: Route) :

            this() {
        // Only routes that already have an id can be stored, since id is the primary key; an
        // unsaved route throws here.
        this.id = route.id ?: throw IllegalStateException("This route have not been saved on database yet. It have no valid id.")
        this.distance = route.distance
        this.duration = route.duration
        this.elevationGain = route.speedAverage
        this.elevationLoss = route.speedMax
        this.description = route.path
        this.timestamp = route.dateTime.toEpochMillis()
        this.routeType = route.bikeType.value
        this.roundTrip = route.isFavorite
        this.note = route.favoriteName
    }


    internal fun toRouteModel(): Route {
        // An unknown or empty stored type falls back to BikeType.Normal instead of failing.
        // Milliseconds are read back as UTC local time, so the date survives a round trip
        // unchanged only if toEpochMillis also used UTC.
        return Route(
            this.id,
            this.roundTrip,
            this.note,
            BikeType.values().firstOrNull { it.value == this.routeType } ?: BikeType.Normal,
            this.distance,
            this.duration,
            Instant.ofEpochMilli(this.timestamp).atOffset(ZoneOffset.UTC).toLocalDateTime(),
            this.elevationGain,
            this.elevationLoss,
            this.description
        )
    }
}
