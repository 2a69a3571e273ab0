/*
 * Callback that shows the map fragment through the fragment's parent fragment manager.
 */
package app.dorrotix

import app.util2.FragmentNavigator

class FragmentDismissAction(private val fragment: RideStatusFragment) : () -> Unit {
    override fun invoke() = FragmentNavigator.showMapFragment(fragment.parentFragmentManager)
}
