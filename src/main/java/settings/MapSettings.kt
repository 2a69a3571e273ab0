package settings

import com.jaltatia.R
import preferences.CodeProvider

/**
 * The screen the app opens on (settings' start-up screen); stored by its code, shown through its bottom-menu item.
 */
enum class MapSettings(override val code: Int, val menuItemId: Int) : CodeProvider {
    Map(0, R.id.navigation_map),
    UserZone(1, R.id.navigation_alerts),
    ;

    /** The choice's label in the settings picker: the bottom-menu item's own title. */
    val titleRes: Int
        get() = when (this) {
            Map -> R.string.settings_start_screen_map
            UserZone -> R.string.tab_alerts
        }
}
