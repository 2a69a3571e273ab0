/*
 * Maps the redirect view type to its view. Any other type is rejected.
 */
package app.redirect

import android.content.Context
import componentview.ComponentView
import componentview.ViewProvider
import componentview.ViewType
import views.RequestNewAccessModeHandler

internal object RedirectViewFactory : ViewProvider {

    override fun getView(viewType: ViewType, context: Context): ComponentView {
        return when (viewType) {
            // This is the only supported case. Every other ViewType throws
            // IllegalArgumentException.
            RedirectViewType -> RequestNewAccessModeHandler(context)
            else -> throw IllegalArgumentException("Unsupported view type")
        }
    }
}
