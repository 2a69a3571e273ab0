package app.checkout.viewmodel

import checkout.ComponentCallback
import component.ComponentViewModel
import component.PaymentEvent
import core.PaymentComponentEvent

/**
 * Forwards every component event to the view model's event handler together with the caller's callback.
 */
class CallbackObserver(
    private val viewModel: ComponentViewModel,
    private val callback: ComponentCallback<PaymentEvent>,
) : (PaymentComponentEvent) -> Unit {

    /**
     * Every event reaches the view model's handler with the callback fixed at construction.
     */
    override fun invoke(event: PaymentComponentEvent) {
        viewModel.eventHandler.onEvent(event, callback)
    }
}
