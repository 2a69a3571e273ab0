/*
 * Loads the data for the edit-payment screen with up to three requests in a fixed order. First it
 * loads the payment details. If those show direct debit with a mandate number, it checks for
 * direct-issued invoices. If there are none, it loads customer alerts to see whether invoices are
 * pending. The second request depends on the first one's result, and the third runs only when the
 * second is false or skipped. Any failed request ends the load early and leaves uiState unchanged.
 */
package app.paymentdetails

import app.domain.ErrorCode
import app.domain.ErrorType
import app.login.ErrorEvent
import com.jaltatia.api.models.CustomerPaymentDetailsApiModel
import com.jaltatia.api.models.enums.AlertType
import com.jaltatia.api.models.enums.PaymentType
import com.jaltatia.api.requests.CustomerAlertsRequest
import com.jaltatia.api.requests.CustomerDirectIssuedInvoicesRequest
import com.jaltatia.api.requests.CustomerPaymentDetailsRequest
import kotlinx.coroutines.flow.update

suspend fun EditPaymentViewModel.loadPaymentDetails() {

    // Load payment details
    val paymentDetailsData = request { CustomerPaymentDetailsRequest.send() }.let { response ->
        val data = response.data
        // Null data means the request failed. A credentials error is raised as an app-wide
        // unauthorized event, and any other failure sets this screen's error status.
        if (data == null) {
            if (response.errorType == ErrorType.Credentials) {
                appViewModel.sendEvent(ErrorEvent.UnauthorizedError)
            } else {
                EditPaymentStatus.Error.setErrorDetails(ErrorType.Loading, ErrorCode.PaymentDetailsErrorReceivedFromPaymentDetails)
                setEditPaymentStatus(EditPaymentStatus.Error)
            }
            // This return leaves loadPaymentDetails itself, not only the let block, so none of the
            // later requests or the UI update run.
            return
        }
        data
    }

    // Load hasDirectIssuedInvoices if PaymentType.DirectDebit and DD Number exists
    var isHasDirectIssued = false
    // A blank ddNumber such as "  " counts as missing, so the request is skipped and
    // isHasDirectIssued stays false.
    if (paymentDetailsData.type == PaymentType.DirectDebit && !paymentDetailsData.ddNumber.isNullOrBlank()) {
        isHasDirectIssued = request { CustomerDirectIssuedInvoicesRequest.send() }.let { response ->
            val data = response.data
            if (data == null) {
                if (response.errorType == ErrorType.Credentials) {
                    appViewModel.sendEvent(ErrorEvent.UnauthorizedError)
                } else {
                    EditPaymentStatus.Error.setErrorDetails(ErrorType.Loading, ErrorCode.PaymentDetailsErrorReceivedFromHasDirectIssued)
                    setEditPaymentStatus(EditPaymentStatus.Error)
                }
                return
            }
            data.hasDirectIssuedInvoices
        }
    }

    // Load pending invoices boolean if not direct issued
    var isPendingInvoices = false
    // When direct-issued invoices exist, the alerts request is skipped and hasPendingInvoices
    // stays false.
    if (!isHasDirectIssued) {
        val alertsData = request { CustomerAlertsRequest.send() }.let { response ->
            val data = response.data
            if (data == null) {
                if (response.errorType == ErrorType.Credentials) {
                    appViewModel.sendEvent(ErrorEvent.UnauthorizedError)
                } else {
                    EditPaymentStatus.Error.setErrorDetails(ErrorType.Loading, ErrorCode.PaymentDetailsErrorFromAlerts)
                    setEditPaymentStatus(EditPaymentStatus.Error)
                }
                return
            }

            data.customerAlerts
        }

        // Only PaymentBlacklist alerts count as pending invoices, and an empty alert list gives
        // false.
        isPendingInvoices = alertsData.any { it.type == AlertType.PaymentBlacklist }
    }

    // Update UI state
    uiState.update {
        // All three values are written in one update, so the UI never sees a partly loaded state.
        it.copy(
            paymentDetails = paymentDetailsData,
            hasDirectIssuedInvoices = isHasDirectIssued,
            hasPendingInvoices = isPendingInvoices
        )
    }
}
