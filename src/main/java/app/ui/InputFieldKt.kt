/*
 * Hosts an Android view inside Compose through AndroidView, filling the available width before
 * applying the caller's modifier, with a view factory and an update object that share one
 * remembered error flag.
 */
package app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun TextInputField(
    titleRes: Int,
    value: TextFieldValue,
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val errorView = remember { mutableStateOf(false) }
    // A new factory object is built whenever the title resource, value, callback or keyboard
    // controller changes, and the same errorView state is passed in.
    val countryPickerViewFactory = remember(titleRes, value, onValueChange, keyboardController) {
        CountryPickerViewFactory(titleRes, value, onValueChange, errorView, keyboardController)
    }
    // Rebuilt only when value changes, and it receives the same errorView state as the factory.
    val countryPickerViewUpdater = remember(value) {
        CountryPickerViewUpdater(value, errorView)
    }

    AndroidView(
        factory = countryPickerViewFactory,
        modifier = Modifier.fillMaxWidth().then(modifier),
        update = countryPickerViewUpdater
    )
}
