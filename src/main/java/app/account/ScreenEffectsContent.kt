/*
 * Root composable of the edit screen: it collects the view model state with the fragment's
 * lifecycle, starts one profile load, pops the screen after a save, and draws the state in a
 * ScreenSurface.
 */
package app.account

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.ScreenSurface

public class ScreenEffectsContent(private val fragment: EditPersonalDetailsFragment) {
    @Composable
    operator fun invoke() {
        val persVm = fragment.viewModel
        val st = persVm.uiState
        val lc = fragment.lifecycle
        val localState = st.collectAsStateWithLifecycle(lc)
        // The key true never changes, so the load starts once each time this enters composition,
        // not on every recomposition.
        LaunchedEffect(true, block = AccountLoadLambda(fragment))
        // Leave the screen once the changes were saved
        if (localState.value.showSuccess) {
            // This effect is composed only while showSuccess holds, so it runs once when success
            // first appears.
            LaunchedEffect(true, block = PopBackStackLambda(fragment))
        }
        ScreenSurface {
            ScreenStateContent(fragment, localState).invoke()
        }
    }
}
