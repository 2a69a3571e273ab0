package app.ui

import androidx.compose.foundation.text.KeyboardActionScope
import o0.m_2

class ImeDoneAction(private val controller: m_2) : (KeyboardActionScope)->Unit {
	override fun invoke(keyboardActionScope: KeyboardActionScope) {
		// The keyboard action scope is not used; only the controller is called.
		controller.k(6)
	}
}
