/*
 * Pushes a StationsFragment with ONLY_FAVORITES_TYPE_ARG set to true onto the map fragment's
 * parent fragment manager and adds it to the back stack.
 */
package app.map.callbacks

import androidx.core.os.bundleOf
import app.stations.StationsFragment
import app.util2.NavigationMode
import app.util2.addFragment
import com.jaltatia.screens.map.MapFragment

internal class OpenFavoritesAction(private val mapFragment: MapFragment) : () -> Unit {
    override fun invoke() {
        mapFragment.parentFragmentManager.addFragment(
            StationsFragment().apply {
                arguments = bundleOf(
                    "ONLY_FAVORITES_TYPE_ARG" to true
                )
            },
            mode = NavigationMode.AddToBackStack,
        )
    }
}
