/*
 * Lays out the personal-details card as LabeledValue rows in the caller's column, reading the
 * names, email, phone and preferred language from one CustomerDetails.
 */
package app.account

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.domain.CustomerDetails

internal class AccountCardContent(
    private val details: CustomerDetails,
    private val context: Context,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        LabeledValue(R.string.composable_label_first_name, details.firstName)
        LabeledValue(R.string.composable_label_last_name, details.lastName)
        LabeledValue(R.string.composable_label_email, details.contactEmail)
        LabeledValue(R.string.composable_label_phone, details.telephoneNumber)
        // The language name is resolved through the context; with no preferred language the row
        // still appears, with an empty value.
        val language = details.preferredLanguage?.getDisplayName(context) ?: ""
        LabeledValue(R.string.composable_label_language, language)
    }
}
