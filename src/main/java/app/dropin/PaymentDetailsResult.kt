package app.dropin

import app.domain.ErrorCode

/**
 * What the drop-in service hands back to the screen as the Finished result's JSON: exactly one of
 * error and success is set.
 */
data class PaymentDetailsResult(
    val error: Error?,
    val success: Success?,
) {
    /** isUserLogged tells whether the shopper must log in again. */
    data class Error(
        val failureReason: String,
        val isUserLogged: Boolean,
        val errorCode: ErrorCode,
    )

    /** The merchant reference of the order whose process is then polled. */
    data class Success(
        val merchantReference: String,
    )
}
