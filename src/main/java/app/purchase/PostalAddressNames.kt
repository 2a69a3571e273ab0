package app.purchase

/** The postal address step's view model, as InitViewModelCoroutine reads it. */
internal fun PostalAddressFragment.getAddressViewModel(): PurchaseDetailsPostalAddressViewModel = viewModel

/** loadCountries as a job to run, as InitViewModelCoroutine starts it. */
internal class LoadCountries(private val viewModel: PurchaseDetailsPostalAddressViewModel) {
    suspend fun run() = loadCountries(viewModel)
}

/** The same view model, as the address field handlers (QueryUpdateHandler, passSelectionHandler) read it. */
internal val PostalAddressFragment.postalAddressViewModel: PurchaseDetailsPostalAddressViewModel get() = viewModel

internal fun PostalAddressFragment.getViewModel5(): PurchaseDetailsPostalAddressViewModel = viewModel
