package app.purchase

/** The postal address step's view model, as InitViewModelCoroutine reads it. */
internal fun PostalAddressFragment.getAddressViewModel(): PurchaseDetailsPostalAddressViewModel = viewModel

/** loadCountries as a job to run, as InitViewModelCoroutine starts it. */
internal class LoadCountries(private val viewModel: PurchaseDetailsPostalAddressViewModel) {
    suspend fun run() = loadCountries(viewModel)
}
