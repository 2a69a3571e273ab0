/*
 * Builds a CheckoutViewModel and its collaborators from a SavedStateHandle when the store asks for
 * a new instance. Component configuration is resolved twice. The first pass uses LocaleProvider's
 * locale and feeds payment options, the result mapper and the HTTP client. The second uses the
 * first system locale and feeds the station filter. The payment side (DropdownItem) and the
 * binding side (ViewModelBinder) receive the same saved-state handle, and Synchronizer joins them.
 * A non-null storeProvider on the factory replaces the default repository.
 */
package app.checkout

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.address.AddressConfiguration
import app.binding.ConfigurationReader
import app.binding.ViewModelBinder
import app.component.CheckoutViewModel
import app.component.MethodConfiguration
import app.config.ComponentConfigs
import app.config.StationFilter
import app.core.CheckoutConfiguration
import app.delegate.DropdownItem
import app.locale.LocaleProvider
import app.mapping.ResultHandler
import app.mapping.ResultMapper
import app.network.ActionCache
import app.network.HttpClient
import app.network.PaymentRepository
import app.network.RepositoryStore
import app.payment.CheckoutDefaults
import app.payment.PaymentCountry
import app.payment.PaymentOptions
import app.redirect.CheckoutEventHolder
import app.redirect.RouteViewModel
import app.redirect.StationFilterHolder
import app.settings.ConfigurationHelper
import app.sync.Synchronizer
import app.util.AccessModeViewModel2
import com.adyen.checkout.components.core.OrderRequest
import com.adyen.checkout.components.core.PaymentMethod

class ViewModelFactoryLambda(
    val checkoutConfiguration: CheckoutConfiguration,
    val provider: DropInComponentFactory,
    val application: Application?,
    val paymentMethod: PaymentMethod,
    val request: OrderRequest?
) : Function1<SavedStateHandle, CheckoutViewModel> {
    
    override fun invoke(savedStateHandle: SavedStateHandle): CheckoutViewModel {
        val encryptedData = ComponentConfigs.create(
            checkoutConfiguration,
            LocaleProvider.getLocale(application),
            provider.configuration,
            null
        )
        
        // First configuration found for any of the supported payment method types
        val paymentInfo = CheckoutViewModel.PAYMENT_METHOD_TYPES.asSequence()
            .mapNotNull { checkoutConfiguration.getConfiguration(it) as MethodConfiguration? }
            .firstOrNull()
            
        // When no supported type has a configuration, pseudoHuc defaults to true and cvvEnabled,
        // below, defaults to false.
        val isPseudoHuc = paymentInfo?.pseudoHuc ?: true
        
        // Address entry is fixed to country "BR", with CheckoutDefaults.countryCodes as the
        // available choices.
        val addressConfiguration = AddressConfiguration.WithCountries(
            "BR",
            CheckoutDefaults.countryCodes,
            PaymentCountry.Default
        )
        
        val paymentOptions = PaymentOptions(
            encryptedData.commonConfiguration,
            isPseudoHuc,
            addressConfiguration,
            paymentInfo?.cvvEnabled ?: false
        )
        
        // Only ResultMapper gets the masked settings; the HttpClient below is built from the
        // unmasked ones.
        val maskedConfig = ConfigurationHelper.createMasked(encryptedData.commonConfiguration.settings)
        
        // A provided storeProvider is used as is, so the PaymentRepository, HttpClient and
        // ActionCache are built only when it is null.
        val repository = provider.storeProvider ?: RepositoryStore(
            PaymentRepository(application, paymentOptions, paymentMethod),
            HttpClient(ConfigurationHelper.create(encryptedData.commonConfiguration.settings)),
            ActionCache()
        )
        
        val resultMapper = ResultMapper(maskedConfig)
        val resultHandler = ResultHandler(resultMapper)
        
        val sessionViewModel = AccessModeViewModel2(savedStateHandle)
        val navigationViewModel = RouteViewModel()
        
        val paymentViewModel = DropdownItem(
            sessionViewModel,
            repository,
            navigationViewModel,
            paymentMethod,
            request,
            paymentOptions,
            resultHandler
        )
        
        // Requires application to be non-null, or this throws NullPointerException after the
        // objects above are already built.
        val systemLocale = application!!.resources.configuration.locales[0]
        // This locale can differ from the one used at the top, so the filter's configuration may
        // not match the payment options' configuration.
        val configFilter = ComponentConfigs.create(checkoutConfiguration, systemLocale, provider.configuration, null)
        
        val filter = StationFilter(configFilter.commonConfiguration)
        val filterHolder = StationFilterHolder()
        val configurationReader = ConfigurationReader(provider.configuration)
        val viewModelBinder = ViewModelBinder(
            filterHolder,
            savedStateHandle,
            checkoutConfiguration,
            filter,
            configurationReader
        )
        val synchronizer1 = Synchronizer(viewModelBinder, paymentViewModel)
        
        val eventHolder = CheckoutEventHolder()
        
        // Every new view model starts with its own empty CheckoutEventHolder.
        return CheckoutViewModel(paymentViewModel, viewModelBinder, synchronizer1, eventHolder)
    }
}
