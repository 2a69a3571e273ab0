/*
 * Renders an account card's body inside a column: labelled rows for the customer's id (a null id
 * is passed on as null) and username, then a bordered button that opens the change-password
 * screen.
 */
package app.account

import androidx.compose.foundation.layout.ColumnScope

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.domain.CustomerDetails
import app.ui.BorderedButton

class CardContentLambda(
    private val card: CustomerDetails,
    private val owner: MyAccountDetailsFragment,
) {
    @Composable
    operator fun invoke(context: ColumnScope) {
        LabeledValue(2131886247, card.id?.toString())
        LabeledValue(2131886248, card.username)
        val modifier = Modifier.padding(top = 8.dp)
        // Keyed on owner, so the same action object survives recompositions until the fragment
        // instance changes.
        val lambda = remember(owner) { OpenOtherScreenAction(owner) }
        BorderedButton(
            modifier,
            2131886930,
            onClick = lambda,
        )
    }
}
