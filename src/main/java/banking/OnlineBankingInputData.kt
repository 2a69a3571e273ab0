/*
 * Holds the online banking issuer the user has selected, if any.
 */
package banking

data class OnlineBankingInputData(var selectedIssuer: OnlineBankingModel? = null) {
    override fun toString(): String {
        return "OnlineBankingInputData(selectedIssuer=$selectedIssuer)"
    }
}
