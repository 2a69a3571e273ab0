/*
 * Runs against an existing PhoneNumberField to keep it in line with hintInfo. It copies the text
 * at most once, then shows or hides the error message and swaps the input background to match
 * errorRes.
 */
package app.ui

import android.view.View
import androidx.compose.runtime.MutableState

class CountryPickerViewUpdater(
    val hintInfo: TextFieldValue,
    val hintShown: MutableState<Boolean>
) : (PhoneNumberField) -> Unit {
    override fun invoke(view: PhoneNumberField) {
        // Text is only copied while hintShown is false. Once set, the field is never overwritten,
        // so later typing survives.
        if (!hintShown.value && !hintInfo.text.isBlank()) {
            view.setText(hintInfo.text)
            hintShown.value = true
        }

        val errorRes = hintInfo.errorRes
        val inputBackground = view.numberEditText
        val errorText = view.errorView
        if (errorRes != null) {
            errorText.text = view.context.getString(errorRes)
            errorText.visibility = View.VISIBLE
            inputBackground.setBackgroundResource(R.drawable.bg_input_error)
        } else {
            // INVISIBLE keeps the error line's space, so the input does not move when an error
            // appears or clears.
            errorText.visibility = View.INVISIBLE
            inputBackground.setBackgroundResource(R.drawable.bg_input)
        }
    }
}
