// Stand-in for Adyen checkout-core's CheckoutException: the base of the SDK's exceptions.
package com.adyen.checkout.core.exception

open class CheckoutException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
