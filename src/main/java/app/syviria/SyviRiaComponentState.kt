/*
 * Immutable component state holding the payment data plus flags for valid input and readiness,
 * with equality comparing all three values.
 */
package app.syviria

import app.payment.component.ComponentData
import com.adyen.checkout.components.core.PaymentComponentData
import com.adyen.checkout.components.core.paymentmethod.SevenElevenPaymentMethod

data class SyviRiaComponentState(
    override val data: PaymentComponentData<SevenElevenPaymentMethod>,
    override val isInputValid: Boolean,
    override val isReady: Boolean,
) : ComponentData<SevenElevenPaymentMethod>
