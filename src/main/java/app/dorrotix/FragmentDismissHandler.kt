/*
 * Invoked with no arguments, shows the map fragment via the parent manager.
 */
package app.dorrotix

import app.util2.FragmentNavigator

class FragmentDismissHandler(private val fragment: RideStatusFragment) : () -> Unit {

    override operator fun invoke() = FragmentNavigator.showMapFragment(fragment.parentFragmentManager)
}
