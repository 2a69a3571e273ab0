/*
 * Forwards each ActionEvent, together with the stored callback, to the view model's handler;
 * DropInComponentFactory registers it as the observer of both event streams.
 */
package app.checkout

import app.component.CheckoutResult
import app.component.CheckoutViewModel
import app.core.ComponentCallback
import app.redirect.ActionEvent

class ResultObserverLambda(
    val viewModel: CheckoutViewModel,
    val callback: ComponentCallback<CheckoutResult>
) : Function1<ActionEvent, Unit> {

    override fun invoke(event: ActionEvent) {
        viewModel.handler.handle(event, callback)
    }
}
