// Stand-in for Adyen checkout-core's ComponentException: a payment component that cannot be made or used.
package com.adyen.checkout.core.exception

class ComponentException(message: String, cause: Throwable? = null) : CheckoutException(message, cause)
