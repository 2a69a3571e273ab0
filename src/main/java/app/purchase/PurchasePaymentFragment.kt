package app.purchase

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.dropin.PaymentDetailsResult
import app.domain.ErrorType
import com.adyen.checkout.card.CardConfiguration
import com.adyen.checkout.components.core.Amount
import com.adyen.checkout.core.Environment
import com.adyen.checkout.dropin.DropIn
import com.adyen.checkout.dropin.DropInCallback
import com.adyen.checkout.dropin.DropInConfiguration
import com.adyen.checkout.dropin.DropInResult
import com.google.gson.Gson
import com.jaltatia.R
import com.jaltatia.adyen.AdyenDropInService
import com.jaltatia.adyen.AdyenDropInServiceAdditionalData
import com.jaltatia.api.models.enums.SubscriptionLength
import kotlinx.coroutines.launch
import kotlin.math.roundToLong

/**
 * The payment step of the purchase: the voucher screen of PurchaseBaseFragment (the summary of the chosen pass, a
 * voucher checked on the backend) and the payment drop-in that its "go to payment" opens. A drop-in that ends with an
 * order (its merchant reference) has the registration process polled until it ends; any other answer ends the flow
 * at once: cancelled leaves the purchase, an error shows the result.
 */
class PurchasePaymentFragment : PurchaseBaseFragment() {

    private val dropInLauncher = DropIn.registerForDropInResult(this, object : DropInCallback {
        override fun onDropInResult(dropInResult: DropInResult?) {
            if (dropInResult is DropInResult.Finished) {
                val result = runCatching { Gson().fromJson(dropInResult.result, PaymentDetailsResult::class.java) }.getOrNull()
                val orderId = result?.success?.merchantReference
                if (orderId != null) {
                    lifecycleScope.launch { PurchaseSubmitCoroutine(viewModel, orderId, !sharedViewModel.isNewUser).run() }
                } else {
                    val error = result?.error
                    sharedViewModel.setState(RequestState.Failed(if (error?.isUserLogged == true) ErrorType.Credentials else ErrorType.Payment, error?.errorCode))
                }
                return
            }
            sharedViewModel.setState(
                when (dropInResult) {
                    is DropInResult.CancelledByUser -> RequestState.Cancelled
                    else -> RequestState.Failed(ErrorType.Payment)
                }
            )
        }
    })

    /** The voucher screen's "go to payment": the drop-in with the order's payment methods. */
    override fun onPurchaseStarted() = pay()

    /** The voucher screen's way back to the passes: the purchase ends cancelled, as a drop-in left unpaid ends it. */
    override fun onPurchaseStopped() = sharedViewModel.setState(RequestState.Cancelled)

    private fun pay() {
        val subscription = sharedViewModel.subscription ?: return
        val total = viewModel.uiState.value.totalAmount ?: 0.0
        val voucher = viewModel.selectedPass?.let { pass ->
            viewModel.voucherCode?.let { AdyenDropInServiceAdditionalData.Voucher(it, pass.newRate) }
        }
        val purchaseData = AdyenDropInServiceAdditionalData.PurchaseData(
            isUserLogged = !sharedViewModel.isNewUser,
            subscriptionId = subscription.id,
            accountIds = ArrayList(sharedViewModel.accessModeIds),
            isLongTermSubscription = subscription.toSubscriptionLength() == SubscriptionLength.LongTerm,
            freePurchase = total == 0.0,
            accessModeId = sharedViewModel.accessMode?.id,
            pin = sharedViewModel.pin,
            notes = "",
            voucher = voucher,
        )
        val clientKey = getString(R.string.adyen_client_key)
        val configuration = DropInConfiguration.Builder(requireContext(), Environment.TEST, clientKey)
        configuration.addCardConfiguration(CardConfiguration.Builder(requireContext(), Environment.TEST, clientKey).build())
        configuration.setAmount(Amount().apply {
            currency = "EUR"
            value = (total * 100).roundToLong()
        })
        configuration.setAdditionalDataForDropInService(bundleOf(
            "ADDITIONAL_DATA_BUNDLE_KEY" to AdyenDropInServiceAdditionalData(false, purchaseData, null)
        ))
        val dropInConfiguration = configuration.build()
        viewLifecycleOwner.lifecycleScope.launch {
            // Without payment methods the shared state is already Failed, and the result screen follows.
            val paymentMethods = fetchPaymentMethods(viewModel, sharedViewModel, !sharedViewModel.isNewUser) ?: return@launch
            DropIn.startPayment(requireContext(), dropInLauncher, paymentMethods, dropInConfiguration, AdyenDropInService::class.java)
        }
    }
}
