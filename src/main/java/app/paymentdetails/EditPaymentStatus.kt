/*
 * Four states of the edit-payment flow; Error is one shared object whose category and code are
 * overwritten by each setErrorDetails call.
 */
package app.paymentdetails

import app.domain.ErrorCode
import app.domain.ErrorType

sealed class EditPaymentStatus {
    data object Init: EditPaymentStatus()
    data object Ongoing: EditPaymentStatus()
    data object Success: EditPaymentStatus()
    data object Error: EditPaymentStatus() {
        var errorCategory: ErrorType? = null
        var errorCode: ErrorCode? = null

        fun setErrorDetails(category: ErrorType?, code: ErrorCode) {
            errorCategory = category
            errorCode = code
        }
    }
}
