/*
 * Renders one labelled input on top of BasicTextField, whose decoration box stacks an optional
 * label, a fixed-height bordered box and either an error line or a spacer of matching height. The
 * caller owns the text. Each edit passes a length and digit filter and then goes out through
 * onValueChange. The field shows only what comes back in value, along with its errorRes and
 * errorArg. Two pieces of remembered state last across recompositions: whether the password is
 * masked, and whether focus has been seen, which drives onFocus and onFocusLost.
 */
@file:JvmName("InputTextField")

package app.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.R

/**
 * Text field with an optional label above it, a placeholder while empty, a password toggle or
 * trailing content, and an error message below it.
 */
@Composable
fun TextInput(
    @StringRes label: Int?,
    @StringRes placeholder: Int,
    value: TextFieldValue,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    trailingContent: (@Composable () -> Unit)? = null,
    maxLength: Int,
    singleLine: Boolean = true,
    isLastField: Boolean = false,
    onFocus: (() -> Unit)? = null,
    onFocusLost: (() -> Unit)? = null,
    onValueChange: (String) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // Starts masked only for password keyboards, and only the password toggle icon can change it,
    // so for every other keyboard type this stays false.
    var passwordHidden by remember { mutableStateOf(keyboardType == KeyboardType.Password) }
    var hasFocus by remember { mutableStateOf(false) }
    // The focus callbacks wrap the caller's modifier, and that modifier goes to BasicTextField, so
    // they follow focus of the editable text itself.
    val focusModifier = modifier.onFocusChanged { focusState ->
        if (focusState.isFocused) {
            hasFocus = true
            onFocus?.invoke()
        } else if (hasFocus) {
            hasFocus = false
            onFocusLost?.invoke()
        }
    }
    var textStyle = MaterialTheme.typography.bodyMedium
    if (!enabled) {
        // A disabled field swaps the theme's body text color for a fixed color resource.
        textStyle = textStyle.copy(color = colorResource(2131035310))
    }
    // The last field shows Done on the keyboard and all others show Next.
    val keyboardOptions = KeyboardOptions(
        keyboardType = keyboardType,
        imeAction = if (isLastField) ImeAction.Done else ImeAction.Next,
    )
    // Only Next is handled: it moves focus downward, so a column of these inputs can be stepped
    // through from the keyboard.
    val keyboardActions = KeyboardActions(
        onNext = { focusManager.moveFocus(FocusDirection.Down) },
    )
    val visualTransformation = if (passwordHidden) {
        PasswordVisualTransformation()
    } else {
        VisualTransformation.None
    }
    val errorRes = value.errorRes
    val text = value.text

    // A rejected edit is dropped whole rather than trimmed. With maxLength 4 and text 123, pasting
    // 45 gives 12345, which is rejected, so the field stays 123. For Number keyboards every
    // character must be a digit. Clearing to an empty string still passes, because all is true on
    // an empty string.
    BasicTextField(
        value = text,
        onValueChange = { newValue ->
            if (newValue.length <= maxLength &&
                (keyboardType != KeyboardType.Number || newValue.all { it.isDigit() })
            ) {
                // The new text is only reported here. It appears once the caller passes it back in
                // value.
                onValueChange(newValue)
            }
        },
        modifier = focusModifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        visualTransformation = visualTransformation,
        decorationBox = { innerTextField ->
            Column {
                if (label != null) {
                    Text(text = stringResource(label), style = MaterialTheme.typography.titleSmall)
                }
                // A single-line field gets a 48dp box with its content centered vertically. A
                // multi-line field gets a 144dp box with 16dp vertical padding and top alignment.
                // The border switches to another color resource whenever errorRes is set, even
                // while disabled.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 4.dp, bottom = 2.dp)
                        .height(if (singleLine) 48.dp else 144.dp)
                        .background(colorResource(if (enabled) 2131035329 else 2131034239))
                        .border(1.dp, colorResource(if (errorRes == null) 2131034231 else 2131034224))
                        .padding(horizontal = 16.dp, vertical = if (singleLine) 0.dp else 16.dp),
                    contentAlignment = if (singleLine) Alignment.CenterStart else Alignment.TopStart,
                ) {
                    // The placeholder shares the Box with the inner text field and disappears as
                    // soon as any text exists.
                    if (text.isEmpty()) {
                        Text(
                            text = stringResource(placeholder),
                            style = MaterialTheme.typography.bodyMedium.copy(color = colorResource(2131034179)),
                        )
                    }
                    // A password keyboard always takes the end slot for the visibility icon, so
                    // trailingContent is ignored for password fields.
                    if (keyboardType == KeyboardType.Password || trailingContent != null) {
                        Box(modifier = Modifier.align(Alignment.CenterEnd)) {
                            if (keyboardType == KeyboardType.Password) {
                                // Shows the visibility_on drawable while the text is masked and
                                // visibility_off while it is shown.
                                val id = if (passwordHidden) {
                                    R.drawable.ic_visibility_on
                                } else {
                                    R.drawable.ic_visibility_off
                                }
                                // The icon has no content description. Tapping it only flips
                                // masking and leaves the text untouched.
                                Icon(
                                    painter = painterResource(id),
                                    contentDescription = null,
                                    modifier = Modifier.clickable { passwordHidden = !passwordHidden },
                                )
                            } else if (trailingContent != null) {
                                trailingContent()
                            }
                        }
                    }
                    // Placed last, so the editable text and cursor draw above the placeholder and
                    // trailing content.
                    innerTextField()
                }
                // Errors are hidden while the field is disabled. Both branches reserve at least
                // 16dp below the box, so showing or clearing an error does not shift the fields
                // beneath.
                if (enabled && errorRes != null) {
                    // When errorArg is present, it fills the format argument of the error string.
                    val message = if (value.errorArg != null) {
                        stringResource(errorRes, value.errorArg)
                    } else {
                        stringResource(errorRes)
                    }
                    Text(
                        text = message,
                        modifier = Modifier.defaultMinSize(minHeight = 16.dp),
                        style = MaterialTheme.typography.bodySmall.copy(color = MaterialTheme.colorScheme.error),
                    )
                } else {
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        },
    )
}
