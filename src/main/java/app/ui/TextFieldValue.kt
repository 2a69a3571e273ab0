package app.ui

import androidx.annotation.StringRes

/**
 * The value of a form field: its text, the kind of check it must pass, and the error message to
 * show under it. A field whose kind is set reports the error of that check; an explicit error
 * message takes precedence.
 */
data class TextFieldValue(
    @JvmField val text: String,
    val kind: FieldType? = null,
    @StringRes val errorMessageRes: Int? = null,
    val errorArg: Any? = null,
) {
    enum class FieldType { Text, Mail, Phone, Password, Pin }

    typealias Kind = FieldType
    typealias ContactMethod = FieldType
    typealias ContactType = FieldType

    @get:StringRes
    val errorRes: Int? get() = errorMessageRes ?: kind?.let { check(text, it) }

    val hasError: Boolean get() = errorRes != null

    fun hasError(): Boolean = hasError

    /** True while the field holds no usable value: no text, or text that fails its check. */
    val isEmpty: Boolean @JvmName("isEmptyValue") get() = text.isEmpty() || hasError

    fun isEmpty(): Boolean = isEmpty

    fun validate(kind: FieldType = this.kind ?: FieldType.Text): TextFieldValue = copy(kind = kind)

    fun updateValue(kind: FieldType): TextFieldValue = validate(kind)

    fun withContactMethod(kind: FieldType): TextFieldValue = copy(kind = kind)

    fun withError(@StringRes errorRes: Int): TextFieldValue = copy(errorMessageRes = errorRes)

    fun withErrorMessage(@StringRes errorRes: Int): TextFieldValue = withError(errorRes)

    companion object {
        /** Punctuation accepted in free-text fields besides letters and digits. */
        @JvmField
        val allowedCharacters: List<Char> = listOf(' ', '.', ',', '-', '\'', '/', ':', '#', 'º', 'ª')

        private fun check(text: String, kind: FieldType): Int? = when {
            text.isBlank() -> R.string.error_emptyField
            kind == FieldType.Mail && !android.util.Patterns.EMAIL_ADDRESS.matcher(text).matches() -> R.string.wrong_email_alert
            kind == FieldType.Phone && !android.util.Patterns.PHONE.matcher(text).matches() -> R.string.checkout_phone_error
            kind == FieldType.Password && text.length < 8 -> R.string.invalid_new_password
            kind == FieldType.Pin && (text.length != 4 || !text.all { it.isDigit() }) -> R.string.error_invalid_pin
            else -> null
        }
    }
}

/** The same field value, as the input composables and their callers name it. */
typealias InputFieldValue = TextFieldValue
