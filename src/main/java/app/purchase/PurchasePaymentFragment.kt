package app.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.analytics.AccessModeMessage
import app.dropin.PaymentDetailsResult
import app.domain.ErrorType
import app.ui.BorderedButton
import app.ui.ScreenSurface
import app.ui.TextFieldValue
import app.ui.screenModifier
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
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.roundToLong

/**
 * The payment step of the purchase: the summary of the chosen pass, a voucher checked on the backend, and the
 * payment drop-in. A drop-in that ends with an order (its merchant reference) has the registration process polled
 * until it ends; any other answer ends the flow at once: cancelled leaves the purchase, an error shows the result.
 */
class PurchasePaymentFragment : SubscriptionBaseFragment(AccessModeMessage.PurchaseStartPayment, true) {

    internal val viewModel: PurchasePaymentViewModel by viewModels(factoryProducer = purchasePaymentViewModelFactoryProducer())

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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
            setContent {
                val uiState by viewModel.uiState.collectAsState()
                ScreenSurface {
                    Column(modifier = screenModifier()) {
                        Text(stringResource(R.string.page_purchase_title), style = MaterialTheme.typography.titleLarge)
                        uiState.summaryItems.forEach {
                            Text("${it.count} × ${it.name}  %.2f €".format(it.price), style = MaterialTheme.typography.bodyMedium)
                        }
                        Text("%.2f €".format(uiState.totalAmount ?: 0.0), style = MaterialTheme.typography.bodyLarge)
                        VoucherField(uiState)
                        BorderedButton(modifier = Modifier, titleResId = R.string.button_continueAction, onClick = ::pay)
                    }
                }
            }
        }

    @androidx.compose.runtime.Composable
    private fun VoucherField(uiState: PurchasePaymentViewModel.UiState) {
        if (uiState.voucherState == DialogType.DisabledByMultiPurchase) return
        OutlinedTextField(
            value = uiState.voucher.text,
            onValueChange = voucherCodeHandler(),
            label = { Text(stringResource(R.string.page_purchase_payment_voucher)) },
            enabled = uiState.voucherState == DialogType.None,
            isError = uiState.voucher.hasError,
            supportingText = uiState.voucher.errorRes?.let { { Text(stringResource(it)) } },
        )
        when (uiState.voucherState) {
            DialogType.None -> BorderedButton(modifier = Modifier, titleResId = R.string.purchase_voucher_check,
                onClick = ResourcesRefreshAction(viewModel, requireContext()))
            DialogType.ConfirmationNeeded -> BorderedButton(modifier = Modifier, titleResId = R.string.purchase_voucher_accept) {
                viewModel.applyVoucher(uiState.isFreeVoucher)
            }
            DialogType.Validated -> BorderedButton(modifier = Modifier, titleResId = R.string.purchase_voucher_remove) {
                viewModel.removeVoucher(resources)
            }
            DialogType.DisabledByMultiPurchase -> Unit
        }
        uiState.unexpectedErrorToShowIntoPopup?.let { Text(stringResource(R.string.title_error_voucherCodeNonValid)) }
    }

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
