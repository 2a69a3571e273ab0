/*
 * Coroutine body for a LaunchedEffect that starts the profile refresh in the view model's scope,
 * so the refresh is not cancelled when the effect leaves composition.
 */
package app.account

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

public class AccountLoadLambda(private val fragment: EditPersonalDetailsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val persVm = fragment.viewModel
        persVm.viewModelScope.launch { RefreshProfileAction(persVm)() }
    }
}
