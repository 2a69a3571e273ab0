// Stand-in for Adyen drop-in's DropInConfiguration and its Builder: what the drop-in is started with.
package com.adyen.checkout.dropin

import android.content.Context
import android.os.Bundle
import com.adyen.checkout.card.CardConfiguration
import com.adyen.checkout.components.core.Amount
import com.adyen.checkout.core.Environment

class DropInConfiguration private constructor(
    val environment: Environment,
    val clientKey: String,
    val amount: Amount?,
    val cardConfiguration: CardConfiguration?,
    val additionalDataForDropInService: Bundle?,
) {

    /**
     * This stub ignores the context and keeps only the amount, a card configuration and the extra
     * data, while Adyen's builder offers many more settings.
     */
    class Builder(context: Context, private val environment: Environment, private val clientKey: String) {
        private var amount: Amount? = null
        private var cardConfiguration: CardConfiguration? = null
        private var additionalDataForDropInService: Bundle? = null

        fun setAmount(amount: Amount): Builder = apply { this.amount = amount }

        fun addCardConfiguration(cardConfiguration: CardConfiguration): Builder = apply {
            this.cardConfiguration = cardConfiguration
        }

        fun setAdditionalDataForDropInService(additionalData: Bundle): Builder = apply {
            additionalDataForDropInService = additionalData
        }

        fun build(): DropInConfiguration =
            DropInConfiguration(environment, clientKey, amount, cardConfiguration, additionalDataForDropInService)
    }
}
