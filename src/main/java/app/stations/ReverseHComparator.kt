/*
 * Orders stations by bike count, highest first, by swapping compareValues arguments.
 */
package app.stations

import app.domain.Station

class ReverseHComparator() : Comparator<Station> {

    override fun compare(st1: Station, st2: Station): Int =
        compareValues(st2.bikes, st1.bikes)
}
