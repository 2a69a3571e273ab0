/*
 * Column content that shows a plain-text heading, a display-name field and a single-line email
 * field of up to 60 characters. Each field is bound to the state and sends its edits back to the
 * fragment.
 */
package app.purchase

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.login.ActionHandler
import app.ui.InputTextField
import app.ui.TextInputField
import app.theme.LocalTheme
import androidx.compose.material3.Text

@Composable
internal fun ColumnScope.SubscriptionContent(
    state: PurchaseDetailsViewModel.UiState,
    fragment: PurchaseRideTimeFragment,
) {
    val id = 2131887057
    val string0 = stringResource(id)
    Text(modifier = Modifier.padding(bottom = 8.dp), style = LocalTheme.current.textStyle, text = string0)
    TextInputField(2131887084, state.displayName, onValueChange = ActionHandler(fragment, 1))
    // ErrorOrTextHandler with 0 takes its email branch and writes the text into viewModel6's
    // emailAddress.
    InputTextField(2131887061, 2131887060, state.emailAddress, keyboardType = KeyboardType.Email, maxLength = 60, singleLine = true, onValueChange = ErrorOrTextHandler(fragment, 0))
}
