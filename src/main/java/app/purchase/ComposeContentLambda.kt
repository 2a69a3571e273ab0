/*
 * Collects the fragment view model's UI state, bound to the fragment lifecycle, runs
 * ReadyFlagCoroutine once and draws the fragment's Screen inside ScreenSurface.
 */
package app.purchase

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.ScreenSurface

class ComposeContentLambda(
    private val activity: PurchaseCustomerDetailsFragment
) {
    @Composable
    operator fun invoke() {
        val viewModel = activity.viewModel
        val lifecycle = activity.lifecycle
        val collected = viewModel.uiState.collectAsStateWithLifecycle(lifecycle = lifecycle)
        // The constant key starts this coroutine once on first composition and cancels it when the
        // content leaves composition.
        LaunchedEffect(true) { ReadyFlagCoroutine(activity)(this) }
        ScreenSurface {
            activity.Screen(collected.value)
        }
    }
}
