/*
 * Builds a RequestNewAccessModeHandler from the given context for ViewTypeKey; any other view type
 * throws IllegalArgumentException.
 */
package app.checkout.action

import android.content.Context
import ui.DropdownItem
import ui.TextColors
import ui.ViewType
import view.RequestNewAccessModeHandler

object ViewFactory : TextColors {
    override fun createView(viewType: ViewType, context: Context): DropdownItem {
        return when (viewType) {
            ViewTypeKey -> RequestNewAccessModeHandler(context)
            else -> throw IllegalArgumentException("Unsupported view type")
        }
    }
}
