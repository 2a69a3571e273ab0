package app.purchase

import app.domain.ErrorType
import app.graphql.middleware.MiddlewareGraphqlClient
import app.graphql.response.Optional
import app.push.AppLogger
import app.util.ExceptionChecks
import customer.graphql.UpdatePostalAddressMutation

/**
 * Update the customer postal address.
 */
suspend fun PurchaseDetailsPostalAddressViewModel.updateAddress(
    uiState: PurchaseDetailsPostalAddressViewModel.UiState
) {
    runRequest {
        try {
            val response =
                MiddlewareGraphqlClient.Customer.makeRequest(
                    query = UpdatePostalAddressMutation(
                        postalAddressAddress = uiState.street.text,
                        postalAddressNumber = uiState.number.text,
                        postalAddressMailbox = Optional.ofNullable(if (uiState.mailboxCheck) null else uiState.mailbox.text),
                        postalAddressPostalCode = uiState.postalCode.text,
                        postalAddressCity = uiState.city.text,
                        postalAddressCountryId = uiState.countryId!!
                    ),
                    true
                )

            if (response.hasErrors()) {
                sharedViewModel.setState(RequestState.Failed(ErrorType.Generic))
            } else {
                // Only a successful response moves the flow on to the Payment step.
                RequestState.InProgress.ongoingStep = PurchaseStep.Payment
                sharedViewModel.setState(RequestState.InProgress)
            }
        } catch (e: Exception) {
            AppLogger.logError(
                tag = "PurchaseDetailsPostalAddressViewModel",
                message = "Error updating postal address",
                throwable = e
            )

            // Credential failures are reported as Credentials, and every other exception as
            // Generic.
            val errorKind = if (ExceptionChecks.isCredentialsError(e)) {
                ErrorType.Credentials
            } else {
                ErrorType.Generic
            }

            sharedViewModel.setState(RequestState.Failed(errorKind))
        }
    }
}
