/*
 * Handles a tap on a station: it logs the open event, hides the soft keyboard when a controller
 * exists, then publishes the station's id as selectedStation in the fragment's shared view model.
 */
package app.stations

import androidx.compose.ui.platform.SoftwareKeyboardController
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.domain.Station

class OpenStationAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val fragment: StationsFragment,
    private val station: Station
) : () -> Unit {

    override fun invoke() {

        AnalyticsLogger.logStationsList(AnalyticsEvent.OpenStation)

        keyboardController?.hide()

        fragment.getSharedViewModel().selectedStation.setValue(station.id)
    }
}
