/*
 * Opens a RideStatusFragment through the fragment's parent manager when show() is called while the
 * UI state asks for ride-status navigation.
 */
package app.dorrotix

import androidx.compose.runtime.State
import app.util2.FragmentNavigator

class DialogEffect(
    private val fragment: DorroTixFragment,
    private val uiState: State<TakeABikeViewModel.UiState>
) {
    fun show() {
        if(uiState.value.navigateToRideStatusFragment) {
            FragmentNavigator.showFragment(fragment.parentFragmentManager, RideStatusFragment())
        }
    }
}
