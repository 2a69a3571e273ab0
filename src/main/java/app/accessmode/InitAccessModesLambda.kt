/*
 * Runs loadAccessModes, which goes on to refresh the current subscription and then the current
 * access mode.
 */
package app.accessmode

import kotlinx.coroutines.CoroutineScope

class InitAccessModesLambda(private val viewModel: AccessModeViewModel3): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadAccessModes()
    }
}
