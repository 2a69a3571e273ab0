package app.purchase

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Launches [LoadCountries] in the address view model's scope. */
internal class InitViewModelCoroutine(private val viewModel: PostalAddressFragment) {
    suspend fun run() {
        val pvm = viewModel.getAddressViewModel()
        // run returns at once; the countries keep loading in the view model's scope.
        pvm.viewModelScope.launch { LoadCountries(pvm).run() }
    }
}
