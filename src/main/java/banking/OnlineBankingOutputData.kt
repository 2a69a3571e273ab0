/*
 * Output state for online banking: the selected issuer wrapped in a FieldState whose validation
 * depends only on whether an issuer is present.
 */
package banking

import com.adyen.checkout.components.core.internal.ui.model.FieldState
import com.adyen.checkout.components.core.internal.ui.model.OutputData
import com.adyen.checkout.components.core.internal.ui.model.Validation

data class OnlineBankingOutputData(
    val selectedIssuer: OnlineBankingModel? = null
) : OutputData {
    // Invalid until an issuer has been selected
    val issuerState: FieldState<OnlineBankingModel?> = FieldState(
        selectedIssuer,
        when (selectedIssuer) {
            // Example: OnlineBankingOutputData() gives an Invalid issuerState, while passing any
            // issuer makes it Valid.
            null -> Validation.Invalid(R.string.generic_error_message, false)
            else -> Validation.Valid
        }
    )

    override fun toString(): String {
        return "OnlineBankingOutputData(selectedIssuer=$selectedIssuer)"
    }
}
