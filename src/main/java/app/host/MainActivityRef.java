package app.host;

import app.navigation.Navigation;

import com.jaltatia.MainActivity;

/**
 * Navigation callback that only holds the main activity; it adds no behavior.
 */
public final class MainActivityRef implements Navigation.NavigationCallback {
    public final MainActivity activity;

    public MainActivityRef(MainActivity activity) {
        this.activity = activity;
    }
}
