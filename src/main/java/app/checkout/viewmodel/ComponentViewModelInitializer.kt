/*
 * Builds the component view model from a saved-state handle by wiring a payment delegate and an
 * action delegate into one ComponentViewModel. Component params are mapped twice from the same
 * checkout configuration: once with the factory's locale provider for the payment side, and once
 * with the device's first configured locale for the action side. A network client is assembled
 * only when the factory does not already hold a repository. The merged view model receives both
 * delegates, a merger of the two and a new event handler.
 */
package app.checkout.viewmodel

import action.ActionDelegate
import action.ActionStorage
import android.app.Application
import androidx.lifecycle.SavedStateHandle
import checkout.CheckoutConfiguration
import com.adyen.checkout.components.core.OrderRequest
import com.adyen.checkout.components.core.PaymentMethod
import component.ComponentViewModel
import core.ComponentEventHandler
import core.ComponentService
import core.EventDispatcher
import delegate.PaymentDelegate
import http.HttpClientFactory
import merge.DelegateMerger
import network.ApiClient
import network.NetworkHttpClient
import network.PaymentMethodRepository
import network.RequestLogger
import params.ParamsContext
import params.ParamsMapper

/**
 * The invoke argument is the SavedStateHandle of the view model being created, and it reaches only
 * the action delegate.
 */
class ComponentViewModelInitializer(
    private val checkoutConfiguration: CheckoutConfiguration,
    private val factory: ViewModelComponentFactory,
    private val application: Application,
    private val paymentMethod: PaymentMethod,
    private val orderRequest: OrderRequest?,
) : (SavedStateHandle) -> ComponentViewModel {

    override fun invoke(savedStateHandle: SavedStateHandle): ComponentViewModel {
        val localeProvider = factory.localeProvider
        val locale = localeProvider.getLocale(application)

        val config = factory.config
        // Only the componentParams part of the mapping result is kept, and it drives both the
        // payment context and the environment used for networking.
        val configuration = ParamsMapper.map(checkoutConfiguration, locale, config, null).componentParams

        val localizedContext = ParamsContext(configuration)

        // A repository injected through the factory takes precedence. Otherwise a
        // NetworkHttpClient is built from a payment method repository, an ApiClient aimed at the
        // environment's address and a request logger.
        val paymentMethodsCall = factory.repository ?: run {
            val repository = PaymentMethodRepository(application, localizedContext, paymentMethod)
            val baseUrl = HttpClientFactory.create(configuration.environment)
            val client = ApiClient(baseUrl)
            val logger = RequestLogger()
            NetworkHttpClient(repository, client, logger)
        }

        val service = ComponentService()
        val collectFrom = PaymentDelegate(service, paymentMethod, orderRequest, localizedContext, paymentMethodsCall)

        // The first entry of the device locale list is used here, not the factory's locale
        // provider. The !! throws if that lookup yields null.
        val observerLocale = application.resources.configuration.locales[0]!!
        val observerConfig = ParamsMapper.map(checkoutConfiguration, observerLocale, config, null).componentParams
        val observerContext = ParamsContext(observerConfig)
        val dispatcher = EventDispatcher()
        val storage = ActionStorage(config)
        val observer = ActionDelegate(dispatcher, savedStateHandle, checkoutConfiguration, observerContext, storage)

        // The merger takes the action delegate first and the payment delegate second.
        val merger = DelegateMerger(observer, collectFrom)

        return ComponentViewModel(
            collectFrom,
            observer,
            merger,
            ComponentEventHandler(),
        )
    }
}
