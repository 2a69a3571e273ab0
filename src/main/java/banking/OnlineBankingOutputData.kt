package banking

import i4.k_2
import i4.m_2
import i4.r_2

data class OnlineBankingOutputData(
    val selectedIssuer: OnlineBankingModel? = null
) : m_2 {
    // Invalid until an issuer has been selected
    val issuerState: k_2<OnlineBankingModel?> = k_2(
        selectedIssuer,
        when (selectedIssuer) {
            // A missing issuer reports the generic error message.
            null -> r_2.a_2(R.string.generic_error_message, false)
            else -> r_2.b_2
        }
    )

    override fun toString(): String {
        return "OnlineBankingOutputData(selectedIssuer=$selectedIssuer)"
    }
}
