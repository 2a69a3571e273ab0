/*
 * Renders one station row through the fragment, with a divider after every row.
 */
package app.stations

import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import app.domain.Station

@Composable
fun StationItemComposable(fragment: StationsFragment, station: Station) {
    fragment.Content(station = station)
    Divider()
}
