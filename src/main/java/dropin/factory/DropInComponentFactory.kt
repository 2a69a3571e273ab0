/*
 * Produces d_2 instances through a view model provider, for a PaymentMethod in c or a
 * StoredPaymentMethod in b. Both methods reject a type not in d_2.g and wrap a view model factory
 * that receives this factory. They then build a provider from the owner's store and creation
 * extras, look up the view model by the caller's key or a default one, and attach an observer on
 * the given lifecycle owner. Method a forwards to b_2's default body.
 */
package dropin.factory

import N3.d_2
import N3.e_2
import N3.f_2
import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.adyen.checkout.components.core.OrderRequest
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.StoredPaymentMethod
import com.adyen.checkout.core.exception.ComponentException
import g4.b_2
import g4.c_2

internal class DropInComponentFactory(
    val callbackConfig: i4.j_2? = null,
    componentConfig: e4.g_2? = null,
) :
    b_2<d_2, f_2, e_2, c4.j_2<e_2>>,
    c_2<d_2, f_2, e_2, c4.j_2<e_2>> {

    /**
     * The parameter's e4.g_2 type is stored under the wider declared type e4.c_2, so readers of
     * this property see only the e4.c_2 members.
     */
    val componentConfig: e4.c_2? = componentConfig

    val stateHolder: q4.a_2 = q4.a_2()

    /**
     * super<b_2> chooses which inherited default body runs; nothing else is added.
     */
    override fun a(
        host: Fragment,
        paymentMethod: PaymentMethod,
        checkoutConfiguration: c4.g_2,
        componentCallback: c4.j_2<e_2>,
        order: OrderRequest?,
        key: String?
    ) = super<b_2>.a(
        host,
        paymentMethod,
        checkoutConfiguration,
        componentCallback,
        order,
        key
    )

    override fun b(
        fragment: Fragment,
        viewModelStoreOwner: Fragment,
        lifecycleOwner: LifecycleOwner,
        storedPaymentMethod: StoredPaymentMethod,
        checkoutConfiguration: c4.g_2,
        application: Application,
        componentCallback: c4.j_2<e_2>,
        order: OrderRequest?,
        key: String?
    ): d_2 {
        // The check runs before any view model work, so an unsupported type never creates or
        // reuses a view model.
        if (storedPaymentMethod.type !in d_2.g) {
            throw ComponentException("Unsupported payment method ${storedPaymentMethod.type}")
        }

        // The wrapped factory is handed this factory, the stored payment method and the order.
        val viewModelFactory = Z7.V_2.a(
            fragment,
            StoredPaymentViewModelFactory(
                checkoutConfiguration,
                this,
                application,
                storedPaymentMethod,
                order
            )
        )

        val store = viewModelStoreOwner.viewModelStore

        val extras = Y2.a_2.a(viewModelStoreOwner, store, "store", "defaultCreationExtras")

        val provider = i2.c_2(store, viewModelFactory, extras)

        // Example: with key null the lookup key is
        // "androidx.lifecycle.ViewModelProvider.DefaultKey:N3.d_2", so every null-key call on one
        // store asks for the same entry; a non-null key skips the name check.
        val viewModel = if (key == null) {
            val modelClass = d_2::class
            val className = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // Same key the view model provider uses when none is given
            provider.a(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$className")
        } else {
            provider.a(d_2::class, key)
        }
        // The cast throws ClassCastException if the provider returns anything other than a d_2.
        val component = viewModel as d_2
        // A new StoredComponentObserver is attached on each call, whether or not the view model
        // was newly created.
        component.e(lifecycleOwner, StoredComponentObserver(component, componentCallback))
        return component
    }

    override fun c(
        savedStateRegistryOwner: Fragment,
        viewModelStoreOwner: Fragment,
        lifecycleOwner: LifecycleOwner,
        paymentMethod: PaymentMethod,
        checkoutConfiguration: c4.g_2,
        application: Application,
        componentCallback: c4.j_2<e_2>,
        order: OrderRequest?,
        key: String?
    ): d_2 {
        if (paymentMethod.type !in d_2.g) {
            throw ComponentException("Unsupported payment method ${paymentMethod.type}")
        }

        // Unlike b, the first argument to Z7.V_2.a is the savedStateRegistryOwner, and the wrapped
        // factory is PaymentViewModelFactory.
        val viewModelFactory = Z7.V_2.a(
            savedStateRegistryOwner,
            PaymentViewModelFactory(
                checkoutConfiguration,
                this,
                application,
                paymentMethod,
                order
            )
        )

        val store = viewModelStoreOwner.viewModelStore

        val extras = Y2.a_2.a(viewModelStoreOwner, store, "store", "defaultCreationExtras")

        val provider = i2.c_2(store, viewModelFactory, extras)

        val viewModel = if (key == null) {
            val modelClass = d_2::class
            val className = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // Same key the view model provider uses when none is given
            provider.a(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$className")
        } else {
            provider.a(d_2::class, key)
        }
        val component = viewModel as d_2
        component.e(lifecycleOwner, ComponentObserver(component, componentCallback))
        return component
    }
}
