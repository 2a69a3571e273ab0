/*
 * Suspending callable that ignores its coroutine scope and asks its owner's repository to load.
 */
package app.settings2

import kotlinx.coroutines.CoroutineScope

class CheckoutCallLambda(private val owner: CheckoutCallOwner) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.repository.load()
    }
}
