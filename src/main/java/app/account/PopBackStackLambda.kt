/*
 * Coroutine body that pops the top entry off the edit fragment's parent back stack.
 */
package app.account

import kotlinx.coroutines.CoroutineScope

public class PopBackStackLambda(private val fragment: EditPersonalDetailsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.getParentFragmentManager().popBackStack()
    }
}
