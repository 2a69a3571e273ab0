/*
 * The redirect view type, whose provider is RedirectViewFactory.
 */
package app.redirect

import componentview.ViewProvider
import componentview.ViewType

internal object RedirectViewType : ViewType {
    override fun getViewProvider(): ViewProvider = RedirectViewFactory
}
