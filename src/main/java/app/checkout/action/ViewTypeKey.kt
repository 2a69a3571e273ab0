/*
 * Returns ViewFactory as the factory that builds views for this key.
 */
package app.checkout.action

import ui.TextColors
import ui.ViewType

object ViewTypeKey : ViewType {
    override fun viewFactory(): TextColors {
        return app.checkout.action.ViewFactory
    }
}
