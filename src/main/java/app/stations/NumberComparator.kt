package app.stations

import app.domain.Station

/** The stations list's second order (SortOrder.Name): by name. */
class NumberComparator(): Comparator<Station> {

    override fun compare(st1: Station, st2: Station): Int =
        compareValues(st1.name, st2.name)

}
