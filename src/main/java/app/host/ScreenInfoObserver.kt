/*
 * Applies each published ScreenInfo to the activity: it logs the screen, sets the title, shows or
 * hides the bottom navigation and checks the selected tab.
 */
package app.host

import android.view.View
import app.domain.ScreenInfo
import app.push.AppLogger
import com.jaltatia.MainActivity

class ScreenInfoObserver(private val activity: MainActivity): Function1<ScreenInfo?, Unit> {
    override fun invoke(newScreenInfo: ScreenInfo?) {
        if (newScreenInfo == null) return
        val title = newScreenInfo.titleResId?.let { activity.getString(it) }
        AppLogger.log(
            "MainActivity",
            "Resumed fragment: ScreenInfo(title=$title, showBottomMenu=${newScreenInfo.showBottomMenu}, selectedTab=${newScreenInfo.selectedTab})",
            null
        )
        // A null titleResId leaves the current title unchanged.
        newScreenInfo.titleResId?.let(activity::setTitle)
        activity.bottomNavigation?.run {
            visibility = if (newScreenInfo.showBottomMenu) View.VISIBLE else View.GONE
        }
        if (newScreenInfo.showBottomMenu) {
            // The tab index must lie within the menu, because getItem throws on an index outside
            // its range; a tab is checked only when the menu is visible.
            newScreenInfo.selectedTab?.let { selectedTab ->
                activity.bottomNavigation?.menu?.getItem(selectedTab)?.isChecked = true
            }
        }
    }
}
