package app.dorrotix

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * The rider confirms having the bike: the last ride is asked for again to settle the take.
 */
class CheckoutAction(private val fragment: RideStatusFragment) : () -> Unit {
    override fun invoke() {
        val viewModel = fragment.statusViewModel
        viewModel.viewModelScope.launch { viewModel.confirmDorroTix() }
    }
}
