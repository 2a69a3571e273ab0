/*
 * Ignores the string it receives and instead forwards the field's own text to the callback, or an
 * empty string when the number input is blank.
 */
package app.ui

class TextChangedListener(
    private val callback: (String) -> Unit,
    private val editText: PhoneNumberField
) : Function1<String, Unit> {

    override fun invoke(it: String) {
        val editable = editText.numberEditText.getText()
        val text = if (editable.isBlank()) {
            ""
        } else {
            editText.getText()
        }
        callback(text)
    }
}
