/*
 * Lambda builders: one yields the payment view model factory from the fragment's resources and
 * shared view model, another sets a Boolean state to true.
 */
package app.purchase

import androidx.compose.runtime.MutableState

internal fun PurchasePaymentFragment.purchasePaymentViewModelFactoryProducer(): () -> PurchasePaymentViewModel.PurchasePaymentViewModelFactory = {
    PurchasePaymentViewModel.PurchasePaymentViewModelFactory(resources, sharedViewModel)
}

internal fun MutableState<Boolean>.setTrueAction(): () -> Unit = {
    value = true
}
