/*
 * Column content that shows an HTML-formatted heading and then two numeric input fields bound to
 * state.pin and state.pinConfirmation. Each field is capped at four characters and sends its edits
 * back to the fragment through its own handler.
 */
package app.purchase

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.login.TextChangeHandler
import app.ui.HtmlText
import app.ui.InputTextField
import app.theme.LocalTheme

@Composable
internal fun ColumnScope.PlanButtonsContent(state: PurchaseDetailsViewModel.UiState, fragment: PurchaseRideTimeFragment) {
    val id = 2131887034
    val string0 = stringResource(id)
    val style = LocalTheme.current.textStyle
    HtmlText(string0, Modifier.padding(bottom = 8.dp), style = style)
    InputTextField(2131886182, 2131886212, state.pin, keyboardType = KeyboardType.Number, maxLength = 4, onValueChange = PinChangeHandler(fragment))
    // The confirmation field uses TextChangeHandler with selector 1 instead of PinChangeHandler,
    // so its edits take a separate path from the first field's.
    InputTextField(2131886183, 2131886212, state.pinConfirmation, keyboardType = KeyboardType.Number, maxLength = 4, onValueChange = TextChangeHandler(fragment, 1))
}
