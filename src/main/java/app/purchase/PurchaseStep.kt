package app.purchase

import app.domain.ErrorType

/**
 * Steps of the purchase flow: the step the flow goes on to next, and the position shown by the
 * step indicator (Start is the customer details screen).
 */
enum class PurchaseStep {
    Start, CustomerDetails, PostalAddress, Payment, Error;

    /** Why the flow stopped; read only on Error. */
    var errorType: ErrorType = ErrorType.Generic
}
