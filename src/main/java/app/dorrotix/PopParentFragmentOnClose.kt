/*
 * When invoked, it returns the ride status fragment's parent fragment manager to the map screen.
 */
package app.dorrotix

import app.util2.FragmentNavigator

class PopParentFragmentOnClose(private val fragment: RideStatusFragment): () -> Unit {
    override fun invoke() {
        FragmentNavigator.showMapFragment(fragment.parentFragmentManager)
    }
}
