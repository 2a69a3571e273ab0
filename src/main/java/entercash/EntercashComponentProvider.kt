/*
 * Supplies a payment component for an issuer-list payment method. It hands the class I4.a_2, the
 * dependencies and the payment repository to the base class h5.e_2. Its overrides build I4.a_2
 * from a context, config, resources and side effects, and read the "entercash" configuration. They
 * also wrap payment data in I4.b_2 and create the payment method object.
 */
package entercash

import com.adyen.checkout.components.core.PaymentComponentData
import com.adyen.checkout.components.core.paymentmethod.EntercashPaymentMethod
import com.adyen.checkout.components.core.paymentmethod.IssuerListPaymentMethod

class EntercashComponentProvider(
    dependencies: i4.j_2,
    paymentRepository: e4.c_2,
) : h5.e_2<
    g5.a_2,
    g5.b_2,
    IssuerListPaymentMethod,
    >(
    I4.a_2::class.java,
    dependencies,
    paymentRepository,
) {

    /**
     * Returns the list held in I4.a_2.g, from the same class that is passed to the base
     * constructor.
     */
    override fun g(): List<String> = I4.a_2.g

    override fun b(
        componentContext: i5.b_2,
        config: f3.g_2,
        resources: d3.c_2,
        loginSideEffects: d4.s_2,
    ): g5.a_2 {
        return I4.a_2(
            componentContext,
            config,
            resources,
            loginSideEffects,
        )
    }

    /**
     * Looks up the configuration stored under the key "entercash". The return type allows null.
     */
    override fun f(checkoutConfiguration: c4.g_2): g5.b_2? =
        checkoutConfiguration.a<I4.c_2>("entercash")

    override fun d(
        data: PaymentComponentData,
        isSubmitEnabled: Boolean,
        showStorePaymentField: Boolean,
    ): c4.m_2 {
        return I4.b_2(
            data,
            isSubmitEnabled,
            showStorePaymentField,
        )
    }

    /**
     * Builds a new EntercashPaymentMethod on each call and returns it as its
     * IssuerListPaymentMethod supertype.
     */
    override fun e(): IssuerListPaymentMethod {
        return EntercashPaymentMethod()
    }
}
