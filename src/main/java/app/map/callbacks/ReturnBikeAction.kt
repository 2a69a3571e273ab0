/*
 * Acts as a plain no-argument callback. Each call logs the "smartbike_take_bike" event with value
 * "return_bike", then adds a RideStatusFragment through the map fragment's parent fragment manager
 * on the back stack.
 */
package app.map.callbacks

import app.analytics.AnalyticsLogger
import app.dorrotix.RideStatusFragment
import app.util2.NavigationMode
import app.util2.addFragment
import com.jaltatia.screens.map.MapFragment

class ReturnBikeAction(
    val mapFragment: MapFragment
) : () -> Unit {
    override fun invoke() {
        AnalyticsLogger.logEvent(
            "smartbike_take_bike",
            listOf("value" to "return_bike")
        )
        mapFragment.parentFragmentManager.addFragment(
            RideStatusFragment(),
            NavigationMode.AddToBackStack
        )
    }
}
