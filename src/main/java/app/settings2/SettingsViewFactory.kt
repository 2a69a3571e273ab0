/*
 * Builds a settings row view only when the view type equals SettingsProvider, and throws
 * IllegalArgumentException for any other type.
 */
package app.settings2

import android.content.Context

object SettingsViewFactory : ViewFactory {

    override fun createView(viewType: ViewType, context: Context): SettingsItemView {
        if (viewType != SettingsProvider) {
            throw IllegalArgumentException("Unsupported view type")
        }
        return SettingsRowView(context)
    }
}
