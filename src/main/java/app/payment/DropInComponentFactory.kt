/*
 * Builds or reuses the payment component as a view model in a fragment's view model store, then
 * routes its action events to the caller's callback. The constructor resolves the optional
 * overrides and repository through a defaults bit mask. ViewModelFactoryLambda later reads those
 * fields, and the saved state factory calls it only when the store has no instance under the key.
 * createComponent checks the payment method type first, then looks up the model and finally starts
 * observing.
 */
package app.payment

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import bcmc.BcmcPaymentComponent
import bcmc.BcmcSettings
import card.CardPaymentState
import checkout.CheckoutSettings
import checkout.PaymentCallback
import com.adyen.checkout.components.core.OrderRequest
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.core.exception.ComponentException
import extras.ExtrasHelper
import factories.SavedStateFactories
import locale.LocaleResolver
import params.ParamsOverrides
import provider.ComponentFactory
import repository.DefaultPaymentRepository
import app.network.PaymentRepository
import viewmodel.ModelProvider

/**
 * Creates the component as a view model. Set bits 1 and 2 of [defaults] make the
 * matching constructor argument fall back to null.
 */
class DropInComponentFactory(
    overrides: ParamsOverrides?,
    repository: DefaultPaymentRepository?,
    defaults: Int,
) : ComponentFactory<BcmcPaymentComponent, BcmcSettings, CardPaymentState, PaymentCallback<CardPaymentState>> {

  /**
   * Bit 1 of defaults forces null here. For example, defaults = 3 nulls both this field and
   * paymentsRepository.
   */
  @JvmField
  val defaultConfig: ParamsOverrides? = if ((defaults and 1) != 0) null else overrides

  /**
   * When this is null, ViewModelFactoryLambda builds a DefaultPaymentRepository instead.
   */
  @JvmField
  val paymentsRepository: PaymentRepository? = if ((defaults and 2) != 0) null else repository

  @JvmField
  val localeProvider: LocaleResolver = LocaleResolver()

  override fun createComponent(
      savedStateRegistryOwner: Fragment,
      viewModelStoreOwner: Fragment,
      lifecycleOwner: LifecycleOwner,
      paymentMethod: PaymentMethod,
      checkoutConfiguration: CheckoutSettings,
      application: Application,
      componentCallback: PaymentCallback<CardPaymentState>,
      orderRequest: OrderRequest?,
      key: String?,
  ): BcmcPaymentComponent {
    // Checked before any view model work, so an unsupported type throws ComponentException without
    // touching the store.
    if (!BcmcPaymentComponent.PAYMENT_METHOD_TYPES.contains(paymentMethod.type)) {
      throw ComponentException("Unsupported payment method " + paymentMethod.type)
    }
    val factory = SavedStateFactories.create(
        savedStateRegistryOwner,
        ViewModelFactoryLambda(checkoutConfiguration, this, application, paymentMethod, orderRequest),
    )
    val viewModelStore = viewModelStoreOwner.viewModelStore
    val extras = ExtrasHelper.defaultExtras(viewModelStoreOwner, viewModelStore, "store", "defaultCreationExtras")
    val provider = ModelProvider(viewModelStore, factory, extras)
    // Without a key, the model is stored under the default-key prefix plus the class's qualified
    // name, so every keyless call shares one instance. A supplied key keeps separate instances
    // apart.
    val viewModel = if (key == null) {
      val modelClass = BcmcPaymentComponent::class
      val qualifiedName = modelClass.qualifiedName
          ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
      provider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName)
    } else {
      provider.get(BcmcPaymentComponent::class, key)
    }
    val component = viewModel as BcmcPaymentComponent
    // Event delivery is tied to lifecycleOwner, which can differ from the fragment that owns the
    // store.
    component.observe(lifecycleOwner, ResultHandlerLambda(component, componentCallback))
    return component
  }
}
