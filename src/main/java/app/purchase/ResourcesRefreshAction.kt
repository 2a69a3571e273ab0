/*
 * Calls retryValidation on addressViewModel with the resources of context, read at each click.
 */
package app.purchase

import android.content.Context

class ResourcesRefreshAction(
    val addressViewModel: PurchasePaymentViewModel,
    val context: Context,
) : () -> Unit {
    override fun invoke() {
        val resources = context.resources
        addressViewModel.retryValidation(resources)
    }
}
