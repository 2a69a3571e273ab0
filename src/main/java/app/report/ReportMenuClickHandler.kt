/*
 * Turns each Destination picked in the report menu into navigation from the given
 * ReportMainFragment, and can be passed wherever a (Destination) -> Unit callback is expected.
 * Login is posted as an event to the fragment's view model. Each of the other four destinations
 * adds a new fragment through FragmentNavigator on the parent fragment manager with
 * NavigationMode.AddToBackStack.
 */
package app.report

import app.login.ErrorEvent
import app.util2.FragmentNavigator
import app.util2.NavigationMode
import com.jaltatia.screens.report.ReportMainFragment
import com.jaltatia.screens.report.ReportMainFragment.Destination
import com.jaltatia.screens.userZone.UserZoneFragment

class ReportMenuClickHandler(
    private val fragment: ReportMainFragment
) : (Destination) -> Unit {
    override fun invoke(item: Destination) {
        when (item) {
            // Login goes through the view model as an event, while UserZone navigates
            // directly.
            Destination.Login -> fragment.viewModel.postEvent(ErrorEvent.OpenUserZone)
            Destination.UserZone -> {
                // A new fragment instance is built on every click, so repeated clicks add separate
                // fragments, and they are added through the manager that hosts ReportMainFragment
                // rather than its child manager.
                FragmentNavigator.addFragment(
                    fragment.parentFragmentManager,
                    UserZoneFragment(),
                    NavigationMode.AddToBackStack,
                )
            }
            Destination.ReportBike -> {
                FragmentNavigator.addFragment(
                    fragment.parentFragmentManager,
                    ReportBikeScreen2(),
                    NavigationMode.AddToBackStack,
                )
            }
            Destination.ReportStation -> {
                FragmentNavigator.addFragment(
                    fragment.parentFragmentManager,
                    ReportStationFragment(),
                    NavigationMode.AddToBackStack,
                )
            }
            Destination.ReportUnrecognizedBike -> {
                FragmentNavigator.addFragment(
                    fragment.parentFragmentManager,
                    ReportUnrecognizedBikeFragment(),
                    NavigationMode.AddToBackStack,
                )
            }
        }
    }
}
