package app.map.callbacks

import alerts.ReportFragment
import app.util2.NavigationMode
import app.util2.addFragment
import com.jaltatia.screens.map.MapFragment
import com.jaltatia.screens.userZone.UserZoneFragment

// Kind 0 opens the user zone with the report screen on top; any other kind runs the wrapped callback.
internal class NavigationAction(
    private val target: Any?,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Order matters: the user zone is added first so the report ends up on top, and back
            // returns to the user zone.
            0 -> {
                val mapFragment = target as MapFragment
                mapFragment.parentFragmentManager.addFragment(
                    UserZoneFragment(),
                    mode = NavigationMode.AddToBackStack,
                )
                mapFragment.parentFragmentManager.addFragment(
                    ReportFragment(),
                    mode = NavigationMode.AddToBackStack,
                )
            }
            else -> (target as () -> Unit).invoke()
        }
    }
}
