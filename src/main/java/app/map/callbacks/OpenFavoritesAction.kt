package app.map.callbacks

import F1.b_2
import app.stations.StationsFragment
import app.util2.NavigationMode
import app.util2.addFragment
import com.jaltatia.screens.map.MapFragment

internal class OpenFavoritesAction(private val mapFragment: MapFragment) : () -> Unit {
    override fun invoke() {
        // The true flag limits the list to favourites. AddToBackStack lets back navigation pop the
        // list.
        mapFragment.parentFragmentManager.addFragment(
            StationsFragment().apply {
                arguments = b_2.a(
                    "ONLY_FAVORITES_TYPE_ARG" to true
                )
            },
            mode = NavigationMode.AddToBackStack,
        )
    }
}
