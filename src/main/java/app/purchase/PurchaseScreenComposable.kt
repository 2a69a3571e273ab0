/*
 * Hosts the purchase screen: it collects viewModel6's state along with the fragment's lifecycle,
 * starts one-off loads and draws PurchaseCustomerDetailsContent inside a ScreenSurface.
 */
package app.purchase

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import app.ui.ScreenSurface
import kotlinx.coroutines.launch

@Composable
fun PurchaseScreenComposable(fragment: PurchaseRideTimeFragment) {

    val viewModel = fragment.viewModel6
    val state by viewModel.state.collectAsStateWithLifecycle(lifecycle = fragment.lifecycle)
    // The constant key keeps this effect from restarting on recomposition. Both loads are launched
    // in viewModelScope, so they outlive this composition. Customer state is loaded only when
    // viewModel3 is not anonymous.
    LaunchedEffect(true) {
        val pinViewModel = fragment.viewModel6
        pinViewModel.viewModelScope.launch(block = LoadPinAccessModeCoroutine(pinViewModel))

        val viewModel2 = fragment.viewModel3
        if (!viewModel2.isAnonymous) {
            val customerViewModel = fragment.viewModel6
            customerViewModel.viewModelScope.launch(block = CustomerStateLoader(customerViewModel))
        }
    }

    ScreenSurface {
        fragment.PurchaseCustomerDetailsContent(state)
    }

}
