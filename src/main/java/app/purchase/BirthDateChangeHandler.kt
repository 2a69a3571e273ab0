/*
 * Takes a chosen birth date, stores it in the customer details form state with a parental-consent
 * flag, then refreshes the Continue button.
 */
package app.purchase

import java.time.LocalDate
import kotlinx.coroutines.flow.update

internal class BirthDateChangeHandler(
    private val viewModel: PurchaseCustomerDetailsFragment2
) : (LocalDate) -> Unit {

    override fun invoke(birthDate: LocalDate) {
        viewModel.customerDetailsViewModel.apply {
            // Consent is required when the date falls after today minus 18 years, so someone
            // turning 18 today is not flagged.
            uiState.update { state ->
                state.copy(
                    birthDate = birthDate,
                    parentalConsentRequired = birthDate.isAfter(LocalDate.now().minusYears(18)),
                )
            }
            updateEnableContinueButton();
        }
    }
}
