/*
 * Wraps Adyen payment data and an input-validity flag as the UPI component's state. It always
 * reports itself ready and leaves isValid to the interface's default.
 */
package app.checkout.upi

import com.adyen.checkout.components.core.PaymentComponentState
import com.adyen.checkout.components.core.PaymentComponentData
import com.adyen.checkout.components.core.paymentmethod.UPIPaymentMethod

data class UpiComponentState(
    private val paymentData: PaymentComponentData<UPIPaymentMethod>,
    private val inputValid: Boolean
) : PaymentComponentState<UPIPaymentMethod> {
    override val data: PaymentComponentData<UPIPaymentMethod> get() = paymentData
    override val isInputValid: Boolean get() = inputValid
    /**
     * Constant true, whatever the data holds.
     */
    override val isReady: Boolean get() = true
    override val isValid: Boolean get() = super.isValid

    // The constant ready flag still takes part in hashCode and toString
    override fun hashCode(): Int =
        (paymentData.hashCode() * 31 + inputValid.hashCode()) * 31 + true.hashCode()

    override fun toString(): String =
        "UPIComponentState(data=$paymentData, isInputValid=$inputValid, isReady=true)"
}
