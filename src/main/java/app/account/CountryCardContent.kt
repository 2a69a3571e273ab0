/*
 * Lays out the address card's rows from the customer's address (street, number, an optional box,
 * postcode, city and country), each through LabeledValue in the caller's column.
 */
package app.account

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.domain.CustomerDetails

internal class CountryCardContent(
    private val details: CustomerDetails,
    private val context: Context,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Without an address the card body stays empty.
        val address = details.address ?: return
        LabeledValue(R.string.composable_label_street, address.address)
        LabeledValue(R.string.composable_label_house_no, address.number)
        val mailbox = address.mailbox
        // A null or blank mailbox, such as "  ", drops the box row entirely instead of showing an
        // empty one.
        if (mailbox != null && !mailbox.isBlank()) {
            LabeledValue(R.string.composable_label_box, mailbox)
        }
        LabeledValue(R.string.composable_label_postcode, address.postalCode)
        LabeledValue(R.string.composable_label_city, address.city)
        val country = address.country?.getDisplayName(context) ?: ""
        LabeledValue(R.string.composable_label_country, country)
    }
}
