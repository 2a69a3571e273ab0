/*
 * When invoked, stores the held config as the input data's selected issuer.
 */
package app.checkout.view

import banking.OnlineBankingInputData
import banking.OnlineBankingModel

class InputDataUpdater(val config: OnlineBankingModel) : (OnlineBankingInputData) -> Unit {
    override fun invoke(inputData: OnlineBankingInputData) {
        inputData.selectedIssuer = config
    }
}
