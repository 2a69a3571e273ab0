package app.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import app.analytics.AccessModeMessage
import app.domain.ErrorType
import app.ui.BorderedButton
import app.ui.ScreenSurface
import app.ui.screenModifier
import com.adyen.checkout.card.CardConfiguration
import com.adyen.checkout.components.core.Amount
import com.adyen.checkout.components.core.PaymentMethodsApiResponse
import com.adyen.checkout.core.Environment
import com.adyen.checkout.dropin.DropIn
import com.adyen.checkout.dropin.DropInCallback
import com.adyen.checkout.dropin.DropInConfiguration
import com.adyen.checkout.dropin.DropInResult
import com.jaltatia.R
import com.jaltatia.adyen.AdyenDropInService
import kotlin.math.roundToLong

/**
 * The payment step of the purchase: the chosen pass and its price, paid through the payment drop-in.
 * Its answer ends the flow: cancelled leaves the purchase, anything else shows the result screen.
 */
class PurchasePaymentFragment : SubscriptionBaseFragment(AccessModeMessage.PurchaseStartPayment, true) {

    private val dropInLauncher = DropIn.registerForDropInResult(this, object : DropInCallback {
        override fun onDropInResult(dropInResult: DropInResult?) {
            sharedViewModel.setState(
                when (dropInResult) {
                    is DropInResult.CancelledByUser -> RequestState.Cancelled
                    is DropInResult.Finished -> RequestState.Succeeded
                    else -> RequestState.Failed(ErrorType.Payment)
                }
            )
        }
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
            setContent {
                ScreenSurface {
                    Column(modifier = screenModifier()) {
                        Text(stringResource(R.string.page_purchase_title), style = MaterialTheme.typography.titleLarge)
                        Text("%.2f €".format(sharedViewModel.subscription?.grandTotalAmount ?: 0.0), style = MaterialTheme.typography.bodyLarge)
                        BorderedButton(modifier = Modifier, titleResId = R.string.button_continueAction, onClick = ::pay)
                    }
                }
            }
        }

    private fun pay() {
        val clientKey = getString(R.string.adyen_client_key)
        val configuration = DropInConfiguration.Builder(requireContext(), Environment.TEST, clientKey)
        configuration.addCardConfiguration(CardConfiguration.Builder(requireContext(), Environment.TEST, clientKey).build())
        configuration.setAmount(Amount().apply {
            currency = "EUR"
            value = ((sharedViewModel.subscription?.grandTotalAmount ?: 0.0) * 100).roundToLong()
        })
        DropIn.startPayment(requireContext(), dropInLauncher, PaymentMethodsApiResponse(), configuration.build(), AdyenDropInService::class.java)
    }
}
