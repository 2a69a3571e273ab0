/*
 * Connects the fragment to its renderer: collects the fragment-scoped view model's uiState with
 * lifecycle awareness and passes each value to renderContent inside ScreenSurface.
 */
package app.accessmode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import com.jaltatia.api.models.enums.AccessModeType
import com.jaltatia.api.models.enums.SubscriptionStatus
import com.jaltatia.api.models.status
import kotlinx.coroutines.launch
import app.ui.ScreenSurface

@Composable
fun AccessModeScreenContent(fragment: AccessModeFragment) {
    val accessModeViewModel = fragment.deviceViewModelStore.value
    val uiState by accessModeViewModel.uiState.collectAsStateWithLifecycle(fragment.lifecycle)

    // Keyed on a constant, so it runs once per composition, not on recomposition; the job lives in
    // viewModelScope, outliving this effect, and starts only for App mode with an active
    // subscription.
    LaunchedEffect(true) {
        val viewModel = fragment.deviceViewModelStore.value
        val userViewModel: ActivateCardSharedViewModel = viewModel.sharedViewModel
        if (userViewModel.currentAccessMode?.type == AccessModeType.App
            && userViewModel.currentSubscription.status == SubscriptionStatus.Active
        ) {
            viewModel.viewModelScope.launch(block = AlertsRefreshCoroutine(viewModel))
        }
    }
    ScreenSurface {
        fragment.renderContent(uiState)
    }
}
