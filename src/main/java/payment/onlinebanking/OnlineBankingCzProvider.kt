/*
 * Plugs the Czech online banking payment method into the generic provider base by handing it the
 * component class, registry and repository. The base calls back into this class to build the
 * presenter from view parameters and the input component from payment data. It also asks for a
 * fresh payment method object and for this method's entry in the checkout configuration. Supported
 * countries come from the component, and the privacy policy link is a fixed value.
 */
package payment.onlinebanking

import app.checkout.CheckoutConfiguration
import app.checkout.view.PaymentViewParams
import app.network.PaymentRepository
import app.payment.PaymentAnalytics
import app.payment.PaymentEnvironment
import app.payment.PaymentMethodConfiguration
import app.payment.PaymentMethodProvider
import app.payment.PaymentPresenter
import app.auth.LoginSideEffects
import app.registry.ComponentRegistry
import com.adyen.checkout.components.core.PaymentComponentData
import com.adyen.checkout.components.core.paymentmethod.IssuerListPaymentMethod
import com.adyen.checkout.components.core.paymentmethod.OnlineBankingCZPaymentMethod

class OnlineBankingCzProvider(
        registry: ComponentRegistry,
        repository: PaymentRepository
) : PaymentMethodProvider<OnlineBankingCzComponent, OnlineBankingCzInputComponent, IssuerListPaymentMethod>(
        OnlineBankingCzComponent::class.java,
        registry,
        repository
) {

    override fun createPresenter(
            viewParams: PaymentViewParams<*, *, IssuerListPaymentMethod>,
            environment: PaymentEnvironment,
            analytics: PaymentAnalytics?,
            loginEffects: LoginSideEffects?
    ): PaymentPresenter {
        // Passes the view parameters, environment and optional analytics and login effects through
        // unchanged.
        return OnlineBankingCzComponent(viewParams, environment, analytics, loginEffects)
    }

    override fun createComponent(
            data: PaymentComponentData<IssuerListPaymentMethod>,
            isStored: Boolean,
            isExpress: Boolean
    ): OnlineBankingCzInputComponent {
        return OnlineBankingCzInputComponent(data, isStored, isExpress)
    }

    override fun createPaymentMethod(): IssuerListPaymentMethod {
        // A new OnlineBankingCZPaymentMethod, typed as the issuer-list method that the base class
        // expects.
        return OnlineBankingCZPaymentMethod()
    }

    override fun getConfiguration(checkoutConfiguration: CheckoutConfiguration): PaymentMethodConfiguration? {
        // The configuration is looked up under the key onlineBanking_CZ, a null result gives null,
        // and a value of another type makes the cast throw ClassCastException.
        return checkoutConfiguration["onlineBanking_CZ"] as OnlineBankingCzConfiguration?
    }

    /**
     * Delegates to the component's country list, so both use one source.
     */
    override fun getSupportedCountries(): List<String> = OnlineBankingCzComponent.supportedCountries

    override fun getPrivacyPolicyUrl(): String? {
        return "https://static.payu.com/sites/terms/files/payu_privacy_policy_cs.pdf"
    }
}
