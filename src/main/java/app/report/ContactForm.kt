/*
 * Renders a contact screen with intro text, phone and email inputs, a send button in the bottom
 * bar, and a tappable link at the end. Field values come in as parameters, and edits leave only
 * through onPhoneChanged and onEmailChanged, so the caller holds the values and supplies the
 * updated ones. The caller also decides what submitting and following the link do, because both
 * are passed-in callbacks.
 */
package app.report

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.ui.BorderedButton
import app.ui.InputFieldValue
import app.ui.SmartbikeScaffold
import app.ui.TextInput
import app.ui.TextInputField

/**
 * onSubmit fires only from the bottom-bar button, and navigateNext fires only from the underlined
 * text at the end of the form.
 */
@Composable
fun ContactForm(
    toolBarLabelResId: Int,
    isRefreshing: Boolean,
    phoneState: InputFieldValue,
    emailState: InputFieldValue,
    onPhoneChanged: (String) -> Unit,
    onEmailChanged: (String) -> Unit,
    onSubmit: () -> Unit,
    navigateNext: () -> Unit,
) {
    // toolBarLabelResId becomes the screen title; the loading indicator covers the form while
    // isRefreshing.
    SmartbikeScaffold(
        title = toolBarLabelResId,
        isLoading = isRefreshing,
        bottomBar = { BorderedButton(it, R.string.send_credentials, onClick = { onSubmit() }) },
    ) {
        // The first intro line sits at the column's default alignment, while the later texts are
        // centred horizontally.
        Text(text = stringResource(R.string.contact_text1), style = MaterialTheme.typography.bodyLarge)
        Text(
            modifier = Modifier
                .padding(top = 20.dp)
                .align(Alignment.CenterHorizontally),
            text = stringResource(R.string.contact_text2),
            style = MaterialTheme.typography.bodyMedium
        )
        // The phone field uses TextInputField's defaults, so unlike the email field it sets no
        // keyboard type or length limit here.
        TextInputField(
            R.string.contactPhoneNumber,
            phoneState,
            Modifier.padding(top = 16.dp),
            onValueChange = onPhoneChanged,
        )
        // The email field is limited to 60 characters.
        TextInput(
            label = R.string.contactEmail,
            placeholder = R.string.contact_email_placeholder,
            keyboardType = KeyboardType.Email,
            maxLength = 60,
            value = emailState,
            isLastField = true,
            onValueChange = onEmailChanged,
        )
        // Heading for the link text below, with 20dp of space above it.
        Text(
            modifier = Modifier
                .padding(top = 20.dp)
                .align(Alignment.CenterHorizontally),
            text = stringResource(R.string.contact_text3),
            style = MaterialTheme.typography.titleMedium
        )
        // The whole text area is the tap target, and the secondary colour with an underline makes
        // it look like a link.
        Text(
            modifier = Modifier
                .padding(top = 8.dp)
                .align(Alignment.CenterHorizontally)
                .clickable(onClick = { navigateNext() }),
            text = stringResource(R.string.contact_text4),
            style = MaterialTheme.typography.bodyMedium.copy(
                color = MaterialTheme.colorScheme.secondary,
                textDecoration = TextDecoration.Underline
            )
        )
    }
}
