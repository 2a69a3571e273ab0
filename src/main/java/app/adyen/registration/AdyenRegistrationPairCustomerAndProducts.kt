package app.adyen.registration

import app.optional.Optional

/**
 * accountId is typed Optional.Some, so every pair must carry an account id.
 */
data class AdyenRegistrationPairCustomerAndProducts(

    val accountId: Optional.Some<Int>,
    val products: AdyenRegistrationProductsInputModel
)
