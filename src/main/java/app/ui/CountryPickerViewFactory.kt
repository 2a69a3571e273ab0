package app.ui

import J0.b2_2
import android.content.Context
import androidx.compose.runtime.MutableState

/**
 * Builds the PhoneNumberField once and seeds it with any non-blank saved text.
 */
class CountryPickerViewFactory(
    val titleRes: Int,
    val hintInfo: TextFieldValue,
    val onCountrySelected: (Country) -> Unit,
    val hintShown: MutableState<Boolean>,
    val focusHandler: b2_2
) : (Context) -> PhoneNumberField {
    override fun invoke(context: Context) = PhoneNumberField(context, null).apply {
        setTitle(titleRes)

        // Setting hintShown stops the updater from writing the same text over the view again.
        if (!hintInfo.text.isBlank()) {
            setText(hintInfo.text)
            hintShown.value = true
        }

        // Number edits report the country currently selected in the picker.
        onNumberChanged = { onCountrySelected(countryPicker.selectedItem) }
        countryPicker.setOnCountryChangeListener { onCountrySelected(it) }

        setFocusChangedListener(FocusPopupListener(this, focusHandler))
    }
}
