/*
 * Registers a new card through the Adyen drop-in and turns the drop-in's result into an
 * EditPaymentStatus on the payment view model. initViews checks its inputs and sets Ongoing. It
 * builds a TEST-environment drop-in configuration carrying the account id, fetches payment methods
 * and launches the drop-in. dropInLauncher receives the outcome. A success hands the merchant
 * reference to retryCheckingProcess for polling, failures set Error with a category and code, and
 * a user cancel resets to Init.
 */
package app.paymentdetails

import androidx.core.os.bundleOf

import androidx.lifecycle.lifecycleScope
import app.domain.ErrorCode
import app.domain.ErrorType
import app.dropin.PaymentDetailsResult
import com.adyen.checkout.card.CardConfiguration
import com.adyen.checkout.core.Environment
import com.adyen.checkout.dropin.DropIn
import com.adyen.checkout.dropin.DropInCallback
import com.adyen.checkout.dropin.DropInConfiguration
import com.adyen.checkout.dropin.DropInResult
import com.jaltatia.R
import com.jaltatia.adyen.AdyenDropInService
import app.push.AppLogger
import com.adyen.checkout.components.core.Amount
import com.google.gson.Gson
import com.jaltatia.adyen.AdyenDropInServiceAdditionalData
import kotlinx.coroutines.launch

class PaymentDetailsFragment: AbstractPaymentDetailsFragment() {

    /**
     * Opens the drop-in with the card configuration for the current account
     */
    override fun initViews() {
        // Both the context and the account id are needed below. If either is missing, Error is set
        // before Ongoing, so the refresh indicator is never turned on.
        val ctx = context
        val accountId = getViewModel().customerDetails?.id
        if (accountId == null || ctx == null) {
            getPaymentViewModel().setEditPaymentStatus(EditPaymentStatus.Error.apply {
                setErrorDetails(category = ErrorType.Generic, code = ErrorCode.PaymentDetailsAccountIdOrContextIsNull)
            })
            return
        }

        // Ongoing also sets isRefreshing to true through setEditPaymentStatus.
        getPaymentViewModel().setEditPaymentStatus(EditPaymentStatus.Ongoing)

        val amount = Amount()
        amount.currency = "EUR"
        amount.value = 2

        val clientKey = getString(R.string.adyen_client_key)
        // The drop-in and card configurations both use Environment.TEST with the same client key
        // from resources.
        val configuration = DropInConfiguration.Builder(requireContext(), Environment.TEST, clientKey)
        val cardConfiguration = CardConfiguration.Builder(requireContext(), Environment.TEST, clientKey)
            .setHolderNameRequired(true)
            .setShowStorePaymentField(false)
            .build()
        configuration.addCardConfiguration(cardConfiguration)

        configuration.setAmount(amount)
        // Passes the account id to AdyenDropInService through the drop-in's additional data bundle
        // under this key, wrapped in updateData.
        configuration.setAdditionalDataForDropInService(bundleOf(
            Pair(
                "ADDITIONAL_DATA_BUNDLE_KEY",
                AdyenDropInServiceAdditionalData(true, null, updateData = AdyenDropInServiceAdditionalData.UpdateData(accountId))
            )
        ))
        val dropInConfiguration = configuration.build()

        lifecycleScope.launch {
            // A null payment-method list ends the coroutine without starting the drop-in.
            val paymentMethods = getPaymentViewModel().fetchPaymentMethods() ?: return@launch
            DropIn.startPayment(ctx, dropInLauncher, paymentMethods, dropInConfiguration, AdyenDropInService::class.java)
        }
    }

    /**
     * Registered as a property initializer, so the launcher exists before initViews can start the
     * drop-in.
     */
    private val dropInLauncher = DropIn.registerForDropInResult(this, object: DropInCallback {
        override fun onDropInResult(result: DropInResult?) {
            when (result) {
                is DropInResult.Finished -> {
                    AppLogger.log("EditPaymentDetailsFragment", "onDropInResult called with Finished. Raw result: ", result.result)
                    val viewModel = getPaymentViewModel()
                    // The raw result is parsed with Gson. Any parse exception becomes null and is
                    // reported as AdyenErrorParsingResult.
                    val paymentResult = try {
                        Gson().fromJson(result.result, PaymentDetailsResult::class.java)
                    } catch (_: Exception) { null }
                    if (paymentResult == null) {
                        AppLogger.logDebug("EditPaymentDetailsFragment", "onDropInResult called with Finished: Error parsing result")
                        viewModel.setEditPaymentStatus(EditPaymentStatus.Error.apply {
                            setErrorDetails(ErrorType.Generic, ErrorCode.AdyenErrorParsingResult)
                        })
                        return
                    }

                    val errorResult = paymentResult.error
                    val successResult = paymentResult.success
                    // A success takes precedence even if an error is also present. Its
                    // merchantReference is used as the order id for polling, starting at attempt
                    // 1.
                    if (successResult != null) {
                        AppLogger.log("EditPaymentDetailsFragment", "onDropInResult called with Finished: Success", null)
                        viewModel.retryCheckingProcess(attempt = 1, successResult.merchantReference)
                    } else {
                        AppLogger.logDebug("EditPaymentDetailsFragment", "onDropInResult called with Finished: Error(${errorResult?.failureReason})")
                        viewModel.setEditPaymentStatus(EditPaymentStatus.Error.apply {
                            // The category is Credentials only when the error says the user is
                            // logged in; otherwise it is Generic. The code falls back to
                            // AdyenUnknown when the error or its code is null.
                            setErrorDetails(if (errorResult?.isUserLogged == true) ErrorType.Credentials else ErrorType.Generic,
                                errorResult?.errorCode ?: ErrorCode.AdyenUnknown
                            )
                        })
                    }
                    return
                }
                is DropInResult.CancelledByUser -> {
                    AppLogger.logInfo("EditPaymentDetailsFragment", "onDropInResult called with CancelledByUser")
                    // A cancel returns the status to Init without reloading payment details.
                    getPaymentViewModel().resetEditStatus(reloadProfile = false)
                }
                is DropInResult.Error -> {
                    AppLogger.logDebug("EditPaymentDetailsFragment", "onDropInResult called with Error: ${result.reason}")
                    // Drop-in errors are always reported as Generic with AdyenUnknown, whatever
                    // the logged reason says.
                    getPaymentViewModel().setEditPaymentStatus(EditPaymentStatus.Error.apply { setErrorDetails(ErrorType.Generic, ErrorCode.AdyenUnknown) })
                }
                null -> {
                    // A null result is only logged and leaves the current status unchanged.
                    AppLogger.logInfo("EditPaymentDetailsFragment", "onDropInResult called without result")
                }
            }
        }
    })

}
