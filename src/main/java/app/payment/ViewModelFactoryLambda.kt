/*
 * Assembles the payment component when the view model store does not yet hold one. It maps
 * checkout settings into parameters, creates network clients, repositories and validators, wires
 * them into a delegate and a session controller, and joins both in the component. Settings and the
 * factory's overrides flow into input parameters, which the delegate and the local data source
 * share. The saved state handle reaches both the delegate, through SavedStateContainer, and the
 * session controller.
 */
package app.payment

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import bcmc.BcmcPaymentComponent
import bcmc.BcmcSettings
import bridge.DelegateBridge
import card.AccessModeAction
import card.BrandEntry
import card.FieldVisibility
import cardparams.BcmcInputParams
import cardparams.ListVisibility
import cardparams.SectionVisibility
import checkout.CheckoutSettings
import com.adyen.checkout.components.core.OrderRequest
import com.adyen.checkout.components.core.PaymentMethod
import component.ActionChannel
import component.ComponentDelegateHelper
import component.StateChannel
import defaults.EmptyBrands
import delegate.DefaultBcmcDelegate
import delegate.InputValidator
import detection.DetectionRepository
import detection.DetectionService
import form.FormMode
import formatting.FieldFormatter
import formatting.FieldParser
import kotlin.jvm.internal.Lambda
import locale.LocaleResolver
import lookup.LookupRepository
import lookup.LookupService
import network.ClientFactory
import params.ParamsMapper
import params.ResolvedParams
import processing.FieldProcessor
import repository.ApiRepository
import repository.ApiService
import repository.DefaultPaymentRepository
import repository.LocalDataSource
import repository.RemoteDataSource
import repository.RequestMapper
import savedstate.LocaleLookup
import savedstate.SavedStateContainer
import session.OverrideResolver
import session.SessionController
import validation.ValidationRunner

/** Builds the component and all of its collaborators for a saved state handle. */
class ViewModelFactoryLambda(
    @JvmField val checkoutConfiguration: CheckoutSettings,
    @JvmField val factory: DropInComponentFactory,
    @JvmField val application: Application,
    @JvmField val paymentMethod: PaymentMethod,
    @JvmField val orderRequest: OrderRequest?,
) : Lambda<BcmcPaymentComponent>(1), Function1<SavedStateHandle, BcmcPaymentComponent> {

    override fun invoke(savedStateHandle: SavedStateHandle): BcmcPaymentComponent {
        val factory = this.factory
        // Params are mapped twice: here with the locale resolved from the application, and again
        // further down with the device's first configured locale for the session controller.
        val locale = LocaleResolver.resolve(application)
        val configuration = checkoutConfiguration
        val method = paymentMethod
        val overrides = factory.defaultConfig
        val bundle = ParamsMapper.map(configuration, locale, overrides, null)
        // A missing bcmc entry leaves settings null, so the fallbacks below apply: holder name
        // required, store field hidden and no shopper reference.
        val settings = configuration.getConfiguration("bcmc") as BcmcSettings?
        val requireHolderName = settings?.requireHolderName ?: true
        val showStorePaymentField = settings?.showStorePaymentField ?: false
        val shopperReference = settings?.shopperReference
        // An override value wins over the bcmc settings, which win over false. For example, an
        // override of true shows the button even when the settings say false.
        val submitButtonVisible =
            bundle.overrideParams?.submitButtonVisible ?: settings?.submitButtonVisible ?: false
        // A method without brands falls back to the shared empty list instead of null.
        val brands = method.brands?.map { BrandEntry(it) } ?: EmptyBrands.LIST
        val baseParams = bundle.baseParams
        val inputParams = BcmcInputParams(
            baseParams,
            requireHolderName,
            showStorePaymentField,
            brands,
            shopperReference,
            submitButtonVisible,
            AccessModeAction.HIDE,
            FieldVisibility.HIDE,
            null,
            FormMode.Default,
            ListVisibility.HIDE_FIRST,
            SectionVisibility.HIDE,
        )
        val environment = baseParams.environment
        // One client for this environment is shared by the API, lookup and detection services,
        // while payments get their own client from createForPayments.
        val apiClient = ClientFactory.create(environment)
        val apiRepository = ApiRepository(ApiService(apiClient))
        val validator = InputValidator()
        // Two FieldProcessor instances are built: one inside the validation runner, which the
        // detection repository also uses, and one passed on its own to the delegate.
        val validationRunner = ValidationRunner(FieldProcessor(FieldFormatter(), FieldParser()))
        val secondProcessor = FieldProcessor(FieldFormatter(), FieldParser())
        val lookupRepository = LookupRepository(LookupService(apiClient))
        val detectionRepository = DetectionRepository(validationRunner, DetectionService(apiClient))
        // A repository supplied through the factory is used as is; otherwise a default one is
        // built from local, remote and mapping parts.
        val repository = factory.paymentsRepository ?: DefaultPaymentRepository(
            LocalDataSource(application, inputParams, method),
            RemoteDataSource(ClientFactory.createForPayments(environment)),
            RequestMapper(),
        )
        val delegate = DefaultBcmcDelegate(
            StateChannel(),
            apiRepository,
            inputParams,
            paymentMethod,
            orderRequest,
            repository,
            lookupRepository,
            detectionRepository,
            validator,
            validationRunner,
            secondProcessor,
            SavedStateContainer(savedStateHandle),
            LocaleLookup(lookupRepository, baseParams.shopperLocale),
        )
        // The non-null assertion throws if the configuration's first locale is null.
        val deviceLocale = application.resources.configuration.locales.get(0)!!
        val resolvedParams = ResolvedParams(ParamsMapper.map(configuration, deviceLocale, overrides, null).baseParams)
        val sessionController = SessionController(
            ComponentDelegateHelper(),
            savedStateHandle,
            configuration,
            resolvedParams,
            OverrideResolver(overrides),
        )
        // The bridge receives the same session controller and delegate instances that the
        // component itself holds.
        return BcmcPaymentComponent(delegate, sessionController, DelegateBridge(sessionController, delegate), ActionChannel())
    }
}
