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
import app.ui.InputTextField
import app.ui.MenuScaffold
import app.ui.TextInputField

/**
 * Contact form for short-term credentials: phone and email inputs, a send button in the bottom bar
 * and a login link. Every edit and click is passed to the caller through the callbacks.
 */
@Composable
fun ContactForm(
    shortTermCredentialType: Int,
    showBottomMenu: Boolean,
    contactPhoneInputValue: InputFieldValue,
    contactEmailInputValue: InputFieldValue,
    contactPhoneChanged: (String) -> Unit,
    contactEmailChanged: (String) -> Unit,
    sendClickHandler: () -> Unit,
    loginClickHandler: () -> Unit,
) {
    // shortTermCredentialType becomes the screen title and showBottomMenu is passed on as
    // showBackCallback.
    MenuScaffold(
        screenTitle = shortTermCredentialType,
        showBackCallback = showBottomMenu,
        bottomBar = { BorderedButton(it, R.string.send_credentials, onClick = { sendClickHandler() }) },
    ) {
        Text(text = stringResource(R.string.contact_text1), style = MaterialTheme.typography.j)
        Text(
            modifier = Modifier
                .padding(top = 20.dp)
                .align(Alignment.m),
            text = stringResource(R.string.contact_text2),
            style = MaterialTheme.typography.k
        )
        TextInputField(
            R.string.contactPhoneNumber,
            contactPhoneInputValue,
            Modifier.padding(top = 16.dp),
            onValueChanged = contactPhoneChanged,
        )
        // The email field is required and limited to 60 characters. The phone field above sets
        // neither rule.
        InputTextField(
            labelResId = R.string.contactEmail,
            placeholderResId = R.string.contact_email_placeholder,
            keyboardType = KeyboardType.Email,
            maxLength = 60,
            value = contactEmailInputValue,
            onValueChanged = contactEmailChanged,
            isRequired = true,
        )
        Text(
            modifier = Modifier
                .padding(top = 20.dp)
                .align(Alignment.m),
            text = stringResource(R.string.contact_text3),
            style = MaterialTheme.typography.h
        )
        // The whole text is the click target for login. Its colour and decoration set it apart
        // from the plain text above.
        Text(
            modifier = Modifier
                .padding(top = 8.dp)
                .align(Alignment.m)
                .clickable(onClick = { loginClickHandler() }),
            text = stringResource(R.string.contact_text4),
            style = MaterialTheme.typography.k.copy(
                color = MaterialTheme.colorScheme.f,
                textDecoration = TextDecoration.c
            )
        )
    }
}
