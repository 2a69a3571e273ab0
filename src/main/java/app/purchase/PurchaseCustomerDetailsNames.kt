package app.purchase

/**
 * The field handlers of the customer details step name its fragment PurchaseCustomerDetailsFragment2 and its view
 * model viewModel7 / customerDetailsViewModel: they are PurchaseCustomerDetailsFragment and its view model.
 */
typealias PurchaseCustomerDetailsFragment2 = PurchaseCustomerDetailsFragment

internal val PurchaseCustomerDetailsFragment.viewModel7: PurchaseCustomerDetailsViewModel get() = viewModel

internal val PurchaseCustomerDetailsFragment.customerDetailsViewModel: PurchaseCustomerDetailsViewModel get() = viewModel
