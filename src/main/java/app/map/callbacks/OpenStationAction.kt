/*
 * Marker click handler bound to one station. A click logs OpenStation and selects that station in
 * the view model.
 */
package app.map.callbacks

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.domain.Station
import com.google.android.gms.maps.model.Marker as MapMarker
import com.jaltatia.screens.map.MapFragment

class OpenStationAction(private val fragment: MapFragment, private val station: Station) :
    (MapMarker) -> Boolean {
    override fun invoke(it: MapMarker): Boolean {
        AnalyticsLogger.logMap(AnalyticsEvent.OpenStation)
        // The id comes from the captured station, not from the clicked marker.
        fragment.viewModel().selectStationById(station.id)
        // Consume the click event
        return true
    }
}
