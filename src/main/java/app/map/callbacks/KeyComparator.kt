/*
 * Compares stations by distance, so sorting puts the nearest first.
 */
package app.map.callbacks

import app.domain.Station

class KeyComparator : Comparator<Station> {
    override fun compare(o: Station, o1: Station): Int {
        return compareValues(
            o.distance,
            o1.distance
        )
    }
}
