package app.report

import app.login.ErrorEvent
import app.util2.FragmentNavigator
import app.util2.NavigationMode
import com.jaltatia.screens.report.ReportMainFragment
import com.jaltatia.screens.report.ReportMainFragment.ReportMenuItem
import com.jaltatia.screens.userZone.UserZoneFragment

class ReportMenuClickHandler(
    private val fragment: ReportMainFragment
) : (ReportMenuItem) -> Unit {
    override fun invoke(item: ReportMenuItem) {
        when (item) {
            // OpenUserZone goes through the view model as an event, while UserZone navigates
            // directly.
            ReportMenuItem.OpenUserZone -> fragment.viewModel.postEvent(ErrorEvent.OpenUserZone)
            ReportMenuItem.UserZone -> {
                // Every branch adds its screen on the parent's fragment manager with a back stack
                // entry, so Back returns to this menu.
                FragmentNavigator.addFragment(
                    fragment.parentFragmentManager,
                    UserZoneFragment(),
                    NavigationMode.AddToBackStack,
                )
            }
            ReportMenuItem.BikeReport -> {
                FragmentNavigator.addFragment(
                    fragment.parentFragmentManager,
                    ReportBikeScreen2(),
                    NavigationMode.AddToBackStack,
                )
            }
            ReportMenuItem.StationReport -> {
                FragmentNavigator.addFragment(
                    fragment.parentFragmentManager,
                    ReportStationFragment(),
                    NavigationMode.AddToBackStack,
                )
            }
            ReportMenuItem.UnrecognizedBikeReport -> {
                FragmentNavigator.addFragment(
                    fragment.parentFragmentManager,
                    ReportUnrecognizedBikeFragment(),
                    NavigationMode.AddToBackStack,
                )
            }
        }
    }
}
