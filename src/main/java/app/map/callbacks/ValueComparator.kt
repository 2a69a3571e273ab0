package app.map.callbacks

import app.domain.Station

/**
 * Compares stations by name, so sorting orders them by name ascending.
 */
class ValueComparator : Comparator<Station> {
    override fun compare(o: Station, o1: Station): Int {
        return compareValues(
            o.name,
            o1.name
        )
    }
}
