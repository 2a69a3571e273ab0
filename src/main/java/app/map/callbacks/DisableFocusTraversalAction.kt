/*
 * Focus-properties callback that sets canFocus to false, so the element cannot take focus.
 */
package app.map.callbacks

import androidx.compose.ui.focus.FocusProperties

class DisableFocusTraversalAction : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) {
        focusProperties.canFocus = false
    }
}
