/*
 * Creates a PhoneNumberField for embedding in Compose. It sets the title, copies hintInfo text
 * into the field when that text is not blank, and marks hintShown so the updater does not copy it
 * again. It then attaches number-change, country-change and focus listeners, which report through
 * onCountrySelected and focusHandler.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

class CountryPickerViewFactory(
    val titleRes: Int,
    val hintInfo: TextFieldValue,
    val onCountrySelected: (String) -> Unit,
    val hintShown: MutableState<Boolean>,
    val focusHandler: SoftwareKeyboardController?
) : (Context) -> PhoneNumberField {
    override fun invoke(context: Context) = PhoneNumberField(context, null).apply {
        setTitle(titleRes)

        // Seeding here and setting the shared flag keeps creation and later updates from writing
        // the same text twice.
        if (!hintInfo.text.isBlank()) {
            setText(hintInfo.text)
            hintShown.value = true
        }

        onNumberChanged = TextChangedListener(onCountrySelected, this)
        countryPicker.setOnCountryChangeListener(HandlerAdapter(onCountrySelected, this))

        setFocusChangedListener(FocusPopupListener(this, focusHandler))
    }
}
