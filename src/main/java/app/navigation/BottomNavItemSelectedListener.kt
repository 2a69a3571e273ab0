package app.navigation

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import app.host.MainActivityRef
import com.google.android.material.bottomnavigation.BottomNavigationView

class BottomNavItemSelectedListener(val bottomNavigationView: BottomNavigationView) :
    MenuBuilder.Callback {
    override fun onMenuModeChange(menu: MenuBuilder) {}

    // Returning true keeps the current item when the activity does not switch to the selected one.
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        // With no activity reference, or no activity behind it, the listener returns false.
        val activityRef = bottomNavigationView.e as MainActivityRef?
        return activityRef?.activity?.showFragmentForMenuItem(item.itemId)?.not() ?: false
    }
}
