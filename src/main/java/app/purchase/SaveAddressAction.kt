package app.purchase

/**
 * Create the customer with the entered postal address.
 */
suspend fun PurchaseDetailsPostalAddressViewModel.saveAddress(
    uiState: PurchaseDetailsPostalAddressViewModel.UiState
) {
    // Unlike updateAddress, nothing here catches errors. countryId!! throws when no country is
    // set, and the mailbox is null whenever mailboxCheck is set.
    runRequest {
        sharedViewModel.createCustomer(
            postalAddressAddress = uiState.street.text,
            postalAddressNumber = uiState.number.text,
            postalAddressMailbox = if (uiState.mailboxCheck) null else uiState.mailbox.text,
            postalAddressPostalCode = uiState.postalCode.text,
            postalAddressCity = uiState.city.text,
            postalAddressCountryId = uiState.countryId!!
        )
    }
}
