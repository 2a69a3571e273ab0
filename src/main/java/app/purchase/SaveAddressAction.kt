/*
 * Creates the customer through the shared view model from a form snapshot, run inside runRequest.
 */
package app.purchase

/**
 * Create the customer with the entered postal address.
 */
suspend fun PurchaseDetailsPostalAddressViewModel.saveAddress(
    uiState: PurchaseDetailsPostalAddressViewModel.UiState
) {
    // A checked mailbox box sends null; a null countryId throws at !!.
    runRequest {
        sharedViewModel.createCustomer(
            addressLine1 = uiState.street.text,
            streetNumber = uiState.number.text,
            mailbox = if (uiState.mailboxCheck) null else uiState.mailbox.text,
            postalCode = uiState.postalCode.text,
            city = uiState.city.text,
            countryCode = uiState.countryId!!
        )
    }
}
