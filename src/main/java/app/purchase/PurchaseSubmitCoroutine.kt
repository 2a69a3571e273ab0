package app.purchase

import app.domain.ErrorType
import app.push.NotificationSettings
import kotlin.coroutines.cancellation.CancellationException

/** Fetches a value from [NotificationSettings], then runs the payment step through the view model. */
// The value is the process token and the step the registration process poll; [voucherCode] carries the order id
// (the drop-in's merchant reference) and [isValid] whether a credentials error ends the poll.
internal class PurchaseSubmitCoroutine(
    private val viewModel: PurchasePaymentViewModel,
    private val voucherCode: String,
    private val isValid: Boolean,
) {
    /**
     * Any exception from the fetch ends the run: the generic error is set on the Failed state
     * before that state is published, and no payment is submitted.
     */
    suspend fun run() {
        val notificationResult = try {
            com.apollographql.apollo3.api.Optional.presentIfNotNull(NotificationSettings.instance.fetch())
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            viewModel.sharedViewModel.setState(RequestState.Failed(ErrorType.Generic))
            return
        }
        viewModel.submitPurchase {
            viewModel.finalizePayment(voucherCode, notificationResult, isValid, 1)
        }
    }
}
