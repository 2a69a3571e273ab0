/*
 * Function object that opens a RouteScreen for one route. The route goes into its arguments under
 * ROUTE_ARG, and the screen is pushed on the parent fragment manager's back stack.
 */
package app.route

import androidx.core.os.bundleOf
import app.domain.Route
import app.util2.FragmentNavigator
import app.util2.NavigationMode

class OpenRouteAction(
    private val route: Route,
    private val fragment: RideHistoryScreen
) : () -> Unit {

    override fun invoke() {
        RouteScreen().apply {
            arguments = bundleOf(
                "ROUTE_ARG" to route

            )
        }
            .let { FragmentNavigator.navigate(fragment.parentFragmentManager, it, NavigationMode.AddToBackStack) }
    }

}
