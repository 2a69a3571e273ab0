/*
 * Orders stations by ascending distance, for the Distance sort order.
 */
package app.stations

import app.domain.Station

class DistanceComparator(): Comparator<Station> {

    override fun compare(st1: Station, st2: Station): Int =
        compareValues(st1.distance, st2.distance)

}
