/*
 * Sends the form snapshot as an update-postal-address GraphQL mutation inside runRequest and
 * reports to the shared view model. Response errors give a generic failure and success moves on to
 * payment. A thrown exception is logged and mapped to a credentials or generic failure.
 */
package app.purchase

import app.domain.ErrorType
import app.graphql.middleware.MiddlewareGraphqlClient
import com.apollographql.apollo3.api.Optional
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
                        address = uiState.street.text,
                        number = uiState.number.text,
                        mailbox = Optional.presentIfNotNull(if (uiState.mailboxCheck) null else uiState.mailbox.text),
                        postalCode = uiState.postalCode.text,
                        city = uiState.city.text,
                        countryId = uiState.countryId!!
                    ),
                    true
                )

            // Errors returned in the response body are not thrown, so they are checked here apart
            // from the catch.
            if (response.hasErrors()) {
                sharedViewModel.setState(RequestState.Failed(ErrorType.Generic))
            } else {
                // ongoingStep is set on the shared InProgress object before it is published, so
                // observers see Payment as the step.
                RequestState.InProgress.ongoingStep = PurchaseStep.Payment
                sharedViewModel.setState(RequestState.InProgress)
            }
        } catch (e: Exception) {
            AppLogger.logError(
                tag = "PurchaseDetailsPostalAddressViewModel",
                msg = "Error updating postal address",
                e = e
            )

            // Only credential errors get their own type; every other exception reports Generic.
            val errorKind = if (ExceptionChecks.isCredentialsError(e)) {
                ErrorType.Credentials
            } else {
                ErrorType.Generic
            }

            sharedViewModel.setState(RequestState.Failed(errorKind))
        }
    }
}
