package app.ui

import androidx.annotation.StringRes

/** A form field's text with the error message to show under it (none when [errorRes] is null). */
fun TextInputState(text: String, @StringRes errorRes: Int?): TextFieldValue = TextFieldValue(text, errorMessageRes = errorRes)
