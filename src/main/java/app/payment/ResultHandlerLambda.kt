package app.payment

import bcmc.BcmcPaymentComponent
import card.CardPaymentState
import checkout.PaymentCallback
import component.ActionEvent
import kotlin.jvm.internal.Lambda

/** Hands every action event of the component on to the component callback. */
class ResultHandlerLambda(
    @JvmField val viewModel: BcmcPaymentComponent,
    @JvmField val callback: PaymentCallback<CardPaymentState>,
) : Lambda<Unit>(1), Function1<ActionEvent, Unit> {
  override fun invoke(event: ActionEvent) {
    // Each event goes to the action handler with the callback this observer was created with.
    viewModel.actionHandler.handle(event, callback)
  }
}
