package app.navigation

import android.view.MenuItem
import androidx.appcompat.view.menu.f_2
import app.host.MainActivityRef
import com.google.android.material.bottomnavigation.BottomNavigationView

class BottomNavItemSelectedListener(val bottomNavigationView: BottomNavigationView) :
    f_2.a_2 {
    override fun b(menu: f_2) {}

    // Returning true keeps the current item when the activity does not switch to the selected one.
    override fun a(menu: f_2, item: MenuItem): Boolean {
        // With no activity reference, or no activity behind it, the listener returns false.
        val activityRef = bottomNavigationView.e as MainActivityRef?
        return activityRef?.activity?.showFragmentForMenuItem(item.itemId)?.not() ?: false
    }
}
