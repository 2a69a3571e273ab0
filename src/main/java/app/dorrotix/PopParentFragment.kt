/*
 * Sends the ride status fragment's parent fragment manager back to the map screen when invoked.
 */
package app.dorrotix

import app.util2.FragmentNavigator

class PopParentFragment(private val fragment: RideStatusFragment): () -> Unit {
    override fun invoke() {
        FragmentNavigator.showMapFragment(fragment.parentFragmentManager)
    }
}
