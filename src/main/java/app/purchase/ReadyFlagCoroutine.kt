/*
 * Suspend function object that, whenever invoked, sets the given fragment's ready flag to true and
 * ignores the scope.
 */
package app.purchase

import kotlinx.coroutines.CoroutineScope

class ReadyFlagCoroutine(private val fragment: PurchaseCustomerDetailsFragment2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.ready = true
    }
}
