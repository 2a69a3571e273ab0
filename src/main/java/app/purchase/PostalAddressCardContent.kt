/*
 * Renders the postal address section of a card inside a column. When the state marks the address
 * as not editable, only the current address is shown as one text, formatted with the context.
 * Otherwise, a form is built from the address view model's UI state: text inputs, a mailbox toggle
 * and a country dropdown. Each change callback is remembered with the fragment as its key, so it
 * is only rebuilt when the fragment changes. Street and toggle changes copy the new value straight
 * into the fragment's view model, while the other fields go through handler objects.
 */
package app.purchase

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.ui.ExposedDropdown
import app.ui.TextInput
import app.ui.TextFieldValue
import app.ui.ToggleRow

// TextInput, ToggleRow and ExposedDropdown below take the card's parameter names: see PostalAddressCardFields.kt.

/** Card content with the postal address form, or the current address as text when it can't be edited. */
internal class PostalAddressCardContent(
    private val state: PurchaseDetailsPostalAddressViewModel.UiState,
    private val callbacks: PostalAddressFragment,
    private val context: Context,
) {
    @Composable operator fun invoke(scope: ColumnScope) {
        // If there is no current address, an empty text is shown rather than nothing.
        if (!state.editableAddress) {
            Text(
                state.currentAddress?.format(context) ?: "",
                Modifier.padding(top = 8.dp),
                style = MaterialTheme.typography.bodyMedium.copy(color = colorResource(R.color.colorOnSurface)),
            )
            // Returning early means none of the form fields are composed while the address is
            // read-only.
            return
        }
        // The inputs are called with the column scope as receiver, so they are laid out in the
        // caller's column.
        scope.apply {
            // The street text is wrapped in a TextFieldValue and copied into the state. The input
            // caps it at 100 characters.
            TextInput(
                label = R.string.title_Street,
                hint = R.string.error_emptyField,
                text = state.street,
                maxLength = 100,
                onTextChange = remember(callbacks) { { text: String -> callbacks.viewModel.update { it.copy(street = TextFieldValue(text)) } } },
            )
            TextInput(
                label = R.string.title_number,
                hint = R.string.hint_number,
                text = state.number,
                maxLength = 10,
                onTextChange = remember(callbacks) { FieldUpdateHandler(callbacks) },
            )
            // The mailbox field is disabled while the mailbox check below is on, and the toggle
            // sets that same flag.
            TextInput(
                label = R.string.title_Mailbox,
                hint = R.string.hint_mailbox,
                text = state.mailbox,
                maxLength = 16,
                onTextChange = remember(callbacks) { QueryUpdateHandler(callbacks) },
                enabled = !state.mailboxCheck,
            )
            // The negative offset of 16 dp pulls the toggle up toward the mailbox field above it.
            ToggleRow(
                Modifier.offset(y = (-16).dp),
                R.string.title_mailboxCheck,
                selected = state.mailboxCheck,
                toggle = remember(callbacks) { { checked: Boolean -> callbacks.viewModel.update { it.copy(mailboxCheck = checked) } } },
            )
            TextInput(
                label = R.string.title_PostalCode,
                hint = R.string.hint_postalCode,
                text = state.postalCode,
                maxLength = 10,
                onTextChange = remember(callbacks) { PostcodeUpdateHandler(callbacks) },
            )
            // The city is the only field in this form with the autofill hint turned on.
            TextInput(
                label = R.string.title_City,
                hint = R.string.hint_city,
                text = state.city,
                maxLength = 100,
                onTextChange = remember(callbacks) { CityUpdateHandler(callbacks) },
                autoFillHint = true,
            )
            // The selection is matched against state.countryId among state.countries. The handler
            // from passSelectionHandler is fetched once for each fragment.
            ExposedDropdown(
                title = R.string.title_Country,
                items = state.countries,
                selection = true,
                selected = state.countryId,
                onSelected = remember(callbacks) { callbacks.passSelectionHandler() },
            )
        }
    }
}
