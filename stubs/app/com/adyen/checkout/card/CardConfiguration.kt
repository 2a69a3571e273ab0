// Stand-in for Adyen card's CardConfiguration and its Builder: the card form options handed to the drop-in.
package com.adyen.checkout.card

import android.content.Context
import com.adyen.checkout.core.Environment

class CardConfiguration private constructor(
    val environment: Environment,
    val clientKey: String,
    val isHolderNameRequired: Boolean?,
    val isStorePaymentFieldVisible: Boolean?,
) {

    /**
     * The context is ignored in this stub; Adyen's builder reads the shopper's locale from it.
     */
    class Builder(context: Context, private val environment: Environment, private val clientKey: String) {
        private var holderNameRequired: Boolean? = null
        private var showStorePaymentField: Boolean? = null

        fun setHolderNameRequired(holderNameRequired: Boolean): Builder = apply {
            this.holderNameRequired = holderNameRequired
        }

        fun setShowStorePaymentField(showStorePaymentField: Boolean): Builder = apply {
            this.showStorePaymentField = showStorePaymentField
        }

        fun build(): CardConfiguration =
            CardConfiguration(environment, clientKey, holderNameRequired, showStorePaymentField)
    }
}
