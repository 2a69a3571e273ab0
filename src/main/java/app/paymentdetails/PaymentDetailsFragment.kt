package app.paymentdetails

import androidx.core.os.bundleOf

import androidx.lifecycle.lifecycleScope
import app.domain.ErrorCode
import app.domain.ErrorType
import app.dropin.PaymentDetailsResult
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
        val ctx = context
        val accountId = getViewModel().customerDetails?.id
        // This is checked before Ongoing is set, so a missing account id or context reports an
        // error without turning on the refreshing state.
        if (accountId == null || ctx == null) {
            getPaymentViewModel().setEditPaymentStatus(EditPaymentStatus.Error.apply {
                setErrorDetails(category = ErrorType.Generic, code = ErrorCode.PaymentDetailsAccountIdOrContextIsNull)
            })
            return
        }

        // Setting Ongoing also sets isRefreshing to true in the view model state.
        getPaymentViewModel().setEditPaymentStatus(EditPaymentStatus.Ongoing)

        val amount = Amount()
        amount.currency = "EUR"
        amount.value = 2

        val configuration = v4.g_2.a_2(requireContext(), m4.c_2.d)
        val builderCard = N3.f_2.a_2(m4.c_2.d)
        builderCard.f = true
        builderCard.g = false
        configuration.f.put("scheme", builderCard.a() as N3.f_2)

        configuration.c(amount)
        configuration.h = bundleOf(
            Pair(
                "ADDITIONAL_DATA_BUNDLE_KEY",
                AdyenDropInServiceAdditionalData(true, null, updateData = AdyenDropInServiceAdditionalData.UpdateData(accountId))
            )
        )
        val dropInConfiguration = configuration.a() as v4.g_2

        lifecycleScope.launch {
            // If this returns null, the coroutine ends without starting the drop-in.
            val paymentMethods = fetchPaymentMethods(getPaymentViewModel()) ?: return@launch
            v4.e_2.b(ctx, dropInLauncher, paymentMethods, dropInConfiguration)
        }
    }

    /**
     * This is created when the fragment is constructed, so it already exists by the time initViews
     * launches the drop-in.
     */
    private val dropInLauncher = v4.e_2.a(this, object: v4.f_2 {
        override fun a(result: v4.i_2?) {
            when (result) {
                is v4.i_2.c_2 -> {
                    val logger = AppLogger.instance
                    AppLogger.log("EditPaymentDetailsFragment", "onDropInResult called with Finished. Raw result: ", result.a)
                    val viewModel = getPaymentViewModel()
                    // Both a parse exception and a null parse result are reported as
                    // AdyenErrorParsingResult.
                    val paymentResult = try {
                        Gson().c(PaymentDetailsResult::class.java, result.a)
                    } catch (_: Exception) { null }
                    if (paymentResult == null) {
                        AppLogger.logDebug(logger, "EditPaymentDetailsFragment", "onDropInResult called with Finished: Error parsing result")
                        viewModel.setEditPaymentStatus(EditPaymentStatus.Error.apply {
                            setErrorDetails(ErrorType.Generic, ErrorCode.AdyenErrorParsingResult)
                        })
                        return
                    }

                    val errorResult = paymentResult.error
                    val successResult = paymentResult.success
                    // Success takes precedence, so any error in the same result is ignored.
                    if (successResult != null) {
                        AppLogger.log("EditPaymentDetailsFragment", "onDropInResult called with Finished: Success", null)
                        // Polling starts at attempt 1. The view model then keeps the status
                        // Ongoing until the order settles or the attempt limit is hit.
                        viewModel.retryCheckingProcess(attempt = 1, successResult.orderId)
                    } else {
                        AppLogger.logDebug(logger, "EditPaymentDetailsFragment", "onDropInResult called with Finished: Error(${errorResult?.message})")
                        viewModel.setEditPaymentStatus(EditPaymentStatus.Error.apply {
                            // Only an explicit credentialsError of true maps to Credentials. A
                            // missing error or missing code falls back to Generic and
                            // AdyenUnknown.
                            setErrorDetails(if (errorResult?.credentialsError == true) ErrorType.Credentials else ErrorType.Generic,
                                errorResult?.code ?: ErrorCode.AdyenUnknown
                            )
                        })
                    }
                    return
                }
                is v4.i_2.a_2 -> {
                    AppLogger.logInfo(AppLogger.instance, "EditPaymentDetailsFragment", "onDropInResult called with CancelledByUser")
                    // Cancelling returns the status to Init without reloading the profile.
                    getPaymentViewModel().resetEditStatus(reloadProfile = false)
                }
                is v4.i_2.b_2 -> {
                    AppLogger.logDebug(AppLogger.instance, "EditPaymentDetailsFragment", "onDropInResult called with Error: ${result.a}")
                    getPaymentViewModel().setEditPaymentStatus(EditPaymentStatus.Error.apply { setErrorDetails(ErrorType.Generic, ErrorCode.AdyenUnknown) })
                }
                // A null result is only logged and leaves the current status unchanged.
                null -> {
                    AppLogger.logInfo(AppLogger.instance, "EditPaymentDetailsFragment", "onDropInResult called without result")
                }
            }
        }
    })

}
