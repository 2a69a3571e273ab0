/*
 * Specializes e_2 for OnlineBankingPLPaymentMethod by supplying what it calls for: the C5.a_2
 * component, the C5.b_2 state built from the payment data and flags, a new payment method object,
 * the checkout configuration's entry for onlineBanking_PL, and the type list that C5.a_2 holds.
 */
package app.payment.onlinebanking

import c4.m_2
import com.adyen.checkout.components.core.PaymentComponentData
import com.adyen.checkout.components.core.paymentmethod.IssuerListPaymentMethod
import com.adyen.checkout.components.core.paymentmethod.OnlineBankingPLPaymentMethod
import d4.s_2
import app.network.c_2
import f3.g_2
import h5.e_2
import i4.j_2
import i5.b_2

class OnlineBankingPLComponentFactory(params: j_2, source: c_2) : e_2<C5.a_2>(
    C5.a_2::class.java,
    params, source
) {

    override fun b(delegate: b_2, actionDelegate: g_2, actionComponent: d3.c_2, eventHandler: s_2): g5.a_2 {
        return C5.a_2(delegate, actionDelegate, actionComponent, eventHandler)
    }

    override fun d(data: PaymentComponentData<OnlineBankingPLPaymentMethod>, isInputValid: Boolean, isReady: Boolean): m_2 {
        return C5.b_2(data, isInputValid, isReady)
    }

    override fun e(): IssuerListPaymentMethod {
        return OnlineBankingPLPaymentMethod()
    }

    override fun f(checkoutConfiguration: c4.g_2): g5.b_2? {
        // The nullable cast lets a null result pass through as null; a non-null value of another
        // type would throw ClassCastException.
        return checkoutConfiguration.a("onlineBanking_PL") as C5.c_2?
    }

    override fun g(): List<String> {
        return C5.a_2.g
    }
}
