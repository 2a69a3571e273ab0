/*
 * Connects the iDEAL issuer-list payment method to the generic IssuerListProvider. The superclass
 * gets the component class, factory and repository. Each override then supplies one iDEAL-specific
 * piece: the component, its state wrapper, a default payment method object, the supported type
 * list and the configuration lookup.
 */
package app.ideal

import checkout.CheckoutConfiguration
import checkout.ComponentState
import callbacks.ComponentCallbacks
import com.adyen.checkout.components.core.PaymentComponentData
import com.adyen.checkout.components.core.paymentmethod.IdealPaymentMethod
import com.adyen.checkout.components.core.paymentmethod.IssuerListPaymentMethod
import app.network.PaymentRepository
import methods.PaymentMethodDelegate
import issuerlist.IssuerListProvider
import factory.ComponentFactory
import component.ComponentContext
import eventtracking.AnalyticsSink
import componentbase.PaymentComponent
import componentbase.PaymentConfiguration
import idealcomponent.IdealComponent
import idealcomponent.IdealComponentData
import idealcomponent.IdealConfiguration

class IdealComponentProvider(
    componentFactory: ComponentFactory,
    paymentRepository: PaymentRepository,
) : IssuerListProvider<IdealComponent, IdealConfiguration>(
    componentClass = IdealComponent::class.java,
    componentFactory = componentFactory,
    paymentRepository = paymentRepository,
) {

    override fun createComponent(
        componentContext: ComponentContext,
        paymentMethod: PaymentMethodDelegate,
        analyticsDispatcher: AnalyticsSink,
        checkoutCallbacks: ComponentCallbacks,
    ): PaymentComponent {
        // The arguments are renamed on the way through. analyticsDispatcher is passed as
        // analyticsManager, and checkoutCallbacks as paymentCallbacks.
        return IdealComponent(
            componentContext = componentContext,
            paymentMethod = paymentMethod,
            analyticsManager = analyticsDispatcher,
            paymentCallbacks = checkoutCallbacks,
        )
    }

    override fun createComponentData(
        paymentComponentData: PaymentComponentData<IssuerListPaymentMethod>,
        isValid: Boolean,
        isReadyForPayment: Boolean,
    ): ComponentState {
        // The payment data, validity and readiness flags are wrapped positionally, in the same
        // order they arrive.
        return IdealComponentData(
            paymentComponentData,
            isValid,
            isReadyForPayment,
        )
    }

    /**
     * A fresh IdealPaymentMethod object is built on every call, so callers do not share one
     * instance.
     */
    override fun createDefaultPaymentMethod(): IssuerListPaymentMethod = IdealPaymentMethod()

    override fun getSupportedPaymentMethods(): List<String> = IdealComponent.SUPPORTED_PAYMENT_METHODS

    override fun getConfiguration(checkoutConfiguration: CheckoutConfiguration): PaymentConfiguration? {
        // Because the cast is nullable, a missing "ideal" entry returns null. An entry of any
        // other type throws ClassCastException instead.
        return checkoutConfiguration.getConfiguration("ideal") as IdealConfiguration?
    }
}
