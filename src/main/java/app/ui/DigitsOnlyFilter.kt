/*
 * Passes text on only when it is at most maxLength long, stripping every non-digit when the w_2
 * check passes.
 */
package app.ui

import X0.w_2

class DigitsOnlyFilter(private val maxLength: Int, private val allowDigitsOnly: Int, private val onFiltered: (String) -> Unit) : (String)->Unit {
	override fun invoke(text: String) {
		if (text.length <= maxLength) {
			onFiltered(if (w_2.a(allowDigitsOnly, 3)) {
				text.replace("[^0-9]".toRegex(), "")
			}
			else text)
		}
	}
}
