/*
 * Keyboard action handler that ignores the scope it gets and moves focus to the field below.
 */
package app.ui

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class ImeDoneAction(private val controller: FocusManager) : (KeyboardActionScope)->Unit {
	override fun invoke(keyboardActionScope: KeyboardActionScope) {
		controller.moveFocus(FocusDirection.Down)
	}
}
