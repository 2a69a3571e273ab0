/*
 * Supplies ComponentViewModel instances to a checkout host. It rejects payment method types it
 * does not handle, obtains the view model through a ViewModelProvider scoped to the given store
 * owner, and subscribes the caller's callback to both of the view model's delegates. The optional
 * config and repository are read by ComponentViewModelInitializer only when a new view model is
 * created. A view model already held by the store keeps whatever it was built with.
 */
package app.checkout.viewmodel

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import checkout.CheckoutConfiguration
import checkout.ComponentCallback
import checkout.PaymentMethodTypes
import com.adyen.checkout.components.core.OrderRequest
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.core.exception.ComponentException
import component.ComponentViewModel
import component.PaymentEvent
import core.toActionObserver
import locale.LocaleProvider
import network.NetworkHttpClient
import params.ComponentConfig
import provider.ComponentFactory
import viewmodels.viewModelFactory

class ViewModelComponentFactory(
    val config: ComponentConfig? = null,
    val repository: NetworkHttpClient? = null,
) : ComponentFactory<ComponentViewModel, Any, PaymentEvent, ComponentCallback<PaymentEvent>> {

    /**
     * The initializer reads this provider to pick the locale for the payment delegate's params.
     */
    val localeProvider = LocaleProvider()

    // Explicitly unsupported types are rejected; listed types are accepted; other known types are left to other components.
    fun isPaymentMethodSupported(paymentMethod: PaymentMethod): Boolean {
        // The exclusion list is checked first, so a type listed both as unsupported and as allowed
        // is rejected. A type in none of the three lists passes because it is not a known type.
        return paymentMethod.type !in PaymentMethodTypes.UNSUPPORTED_PAYMENT_METHODS &&
            (paymentMethod.type in PaymentMethodTypes.ALLOWED_PAYMENT_METHODS ||
                paymentMethod.type !in PaymentMethodTypes.KNOWN_PAYMENT_METHODS)
    }

    override fun get(
        savedStateRegistryOwner: Fragment,
        viewModelStoreOwner: Fragment,
        lifecycleOwner: LifecycleOwner,
        paymentMethod: PaymentMethod,
        checkoutConfiguration: CheckoutConfiguration,
        application: Application,
        componentCallback: ComponentCallback<PaymentEvent>,
        request: OrderRequest?,
        key: String?,
    ): ComponentViewModel {
        if (!isPaymentMethodSupported(paymentMethod)) {
            throw ComponentException("Unsupported payment method ${paymentMethod.type}")
        }

        // The provider invokes the initializer only when the store has no matching view model yet.
        // The initializer receives this factory so it can read config, repository and
        // localeProvider.
        val factory = viewModelFactory(
            savedStateRegistryOwner,
            ComponentViewModelInitializer(checkoutConfiguration, this, application, paymentMethod, request),
        )
        val provider = ViewModelProvider(viewModelStoreOwner, factory)
        // A non-null key lets several view models of the same class live in one store; with a null
        // key the provider's default class-based key is used.
        val viewModel = if (key == null) {
            provider[ComponentViewModel::class.java]
        } else {
            provider[key, ComponentViewModel::class.java]
        }

        // One CallbackObserver serves both streams; action events are adapted through
        // toActionObserver. Both observations are bound to lifecycleOwner and the view model's
        // coroutine scope.
        val observer = CallbackObserver(viewModel, componentCallback)
        viewModel.paymentDelegate.observe(lifecycleOwner, viewModel.viewModelScope, observer)
        viewModel.actionDelegate.observe(lifecycleOwner, viewModel.viewModelScope, toActionObserver(observer))
        return viewModel
    }
}
