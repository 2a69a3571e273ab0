/*
 * Builds a CheckoutViewModel for a payment method inside a fragment and connects its events back
 * to the caller's callback. createViewModel rejects unsupported payment method types. It then
 * wraps ViewModelFactoryLambda in a saved-state-aware factory and fetches the view model from the
 * fragment's store, under either a default key or the caller's key. Finally it registers one
 * ResultObserverLambda on both the delegate and the binder, so events from either reach the view
 * model's handler along with the component callback. ViewModelFactoryLambda reads configuration
 * and storeProvider, but only when the store has no view model for that key yet.
 */
package app.checkout

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.component.CheckoutResult
import app.component.CheckoutViewModel
import app.component.MethodConfiguration
import app.config.ComponentConfiguration
import app.core.CheckoutConfiguration
import app.core.ComponentCallback
import app.util.CoroutineScopeKt
import app.factory.ComponentFactory
import app.lifecycle.ExtrasFactory
import app.locale.LocaleProvider
import app.network.StoreProvider
import app.redirect.EventObservers
import app.viewmodel.ViewModelStoreAccessor
import com.adyen.checkout.components.core.OrderRequest
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.core.exception.ComponentException

class DropInComponentFactory(
    val configuration: ComponentConfiguration? = null,
    val storeProvider: StoreProvider? = null
) : ComponentFactory<CheckoutViewModel, MethodConfiguration, CheckoutResult, ComponentCallback<CheckoutResult>> {

    val localeProvider: LocaleProvider = LocaleProvider()

    override fun create(
        host: Fragment,
        method: PaymentMethod,
        checkoutConfiguration: CheckoutConfiguration,
        componentCallback: ComponentCallback<CheckoutResult>,
        request: OrderRequest?,
        key: String?
    ): CheckoutViewModel {
        return super.create(host, method, checkoutConfiguration, componentCallback, request, key)
    }

    override fun createViewModel(
        savedStateRegistryOwner: Fragment, 
        viewModelStoreOwner: Fragment,     
        lifecycleOwner: LifecycleOwner?,
        paymentMethod: PaymentMethod,
        checkoutConfiguration: CheckoutConfiguration,
        application: Application?,
        componentCallback: ComponentCallback<CheckoutResult>,
        request: OrderRequest?,
        key: String?
    ): CheckoutViewModel {
        // This check fails before the store is touched, so an unsupported type leaves no view
        // model behind.
        if (paymentMethod.type !in CheckoutViewModel.PAYMENT_METHOD_TYPES) {
            throw ComponentException("Unsupported payment method ${paymentMethod.type}")
        }

        // The factory holds this instance so that ViewModelFactoryLambda can read configuration
        // and storeProvider; it runs only when the store has no instance for the key.
        val factory = CoroutineScopeKt.viewModelFactory(
            savedStateRegistryOwner,
            ViewModelFactoryLambda(
                checkoutConfiguration,
                this,
                application,
                paymentMethod,
                request
            )
        )

        val viewModelStore = viewModelStoreOwner.viewModelStore
        val extras = ExtrasFactory.defaultExtras(viewModelStoreOwner, viewModelStore, "store", "defaultCreationExtras")
        val viewModelProvider = ViewModelStoreAccessor(viewModelStore, factory, extras)

        // Without a key, the id follows androidx's default key format,
        // "androidx.lifecycle.ViewModelProvider.DefaultKey:" plus the qualified class name, so
        // repeated calls on the same store return the same instance. Each distinct non-null key
        // yields its own instance.
        val checkoutViewModel = (if (key == null) {
            val kClass = CheckoutViewModel::class
            val canonicalName = kClass.qualifiedName 
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            viewModelProvider.get(kClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName")
        } else {
            viewModelProvider.get(CheckoutViewModel::class, key)
        }) as CheckoutViewModel

        // One listener instance is shared by both observations below.
        val listener = ResultObserverLambda(checkoutViewModel, componentCallback)
        
        val sessionOwner = checkoutViewModel.viewModelScope
        // Both observe calls run on every createViewModel call, including when the store returns
        // an existing view model.
        checkoutViewModel.delegate.observe(lifecycleOwner, sessionOwner, listener)
        
        val routeOwner = checkoutViewModel.viewModelScope
        val observer = EventObservers.create(listener)
        checkoutViewModel.binder.observe(lifecycleOwner, routeOwner, observer)

        return checkoutViewModel
    }
}
