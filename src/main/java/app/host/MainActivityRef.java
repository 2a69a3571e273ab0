package app.host;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationBarView;

import com.jaltatia.MainActivity;

/**
 * The bottom navigation's item listener: a tap shows the item's screen.
 */
public final class MainActivityRef implements NavigationBarView.OnItemSelectedListener {
    public final MainActivity activity;

    public MainActivityRef(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return this.activity.showFragmentForMenuItem(item.getItemId());
    }
}
