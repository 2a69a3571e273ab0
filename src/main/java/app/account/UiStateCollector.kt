/*
 * Starts CustomerDetailsLoader in the customerDetailsViewModel's own scope, so loading follows
 * that view model's lifetime and invoke returns without waiting for it.
 */
package app.account

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UiStateCollector(private val viewModel: MyAccountDetailsFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val customerDetailsViewModel = viewModel.customerDetailsViewModel
        customerDetailsViewModel.viewModelScope.launch {
            CustomerDetailsLoader(customerDetailsViewModel)()
        }
    }
}
