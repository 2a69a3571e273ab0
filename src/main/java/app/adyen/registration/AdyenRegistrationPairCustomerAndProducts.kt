package app.adyen.registration

import com.apollographql.apollo3.api.Optional

/**
 * accountId is typed Optional.Present, so every pair must carry an account id.
 */
data class AdyenRegistrationPairCustomerAndProducts(

    val accountId: Optional.Present<Int>,
    val products: AdyenRegistrationProductsInputModel
)
