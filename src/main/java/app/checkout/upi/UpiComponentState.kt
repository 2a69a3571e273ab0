package app.checkout.upi

import c4.ComponentState
import com.adyen.checkout.components.core.PaymentComponentData
import com.adyen.checkout.components.core.paymentmethod.UPIPaymentMethod

/**
 * Equality comes from the data class fields, paymentData and inputValid; hashCode is overridden
 * below.
 */
data class UpiComponentState(
    private val paymentData: PaymentComponentData<UPIPaymentMethod>,
    private val inputValid: Boolean
) : ComponentState<UPIPaymentMethod> {
    override fun getPaymentData(): PaymentComponentData<UPIPaymentMethod> = paymentData
    override fun isInputValid(): Boolean = inputValid
    /**
     * Readiness is constant rather than stored, unlike input validity.
     */
    override fun isReady(): Boolean = true
    override fun isValid(): Boolean = super.isValid()

    // The constant ready flag still takes part in hashCode and toString
    override fun hashCode(): Int =
        (paymentData.hashCode() * 31 + inputValid.hashCode()) * 31 + true.hashCode()

    override fun toString(): String =
        "UPIComponentState(data=$paymentData, isInputValid=$inputValid, isReady=true)"
}
