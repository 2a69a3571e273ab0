package com.jaltatia.ecobici;

import com.jaltatia.ecobici.util.BusProvider;
import com.squareup.otto.Bus;

/**
 * What the old screens share process-wide: the event bus and the menu screen shown now. It is not
 * the manifest's application (that is com.jaltatia.SmartbikeApplication); the one instance is
 * made on first use.
 */
public class SmartbikeApplication {
    private static SmartbikeApplication application;
    private int currentMenuScreen;

    public static synchronized SmartbikeApplication getApplication() {
        if (application == null) {
            application = new SmartbikeApplication();
        }
        return application;
    }

    public Bus getEventBus() {
        return BusProvider.getInstance();
    }

    public void setCurrentMenuScreen(int currentMenuScreen) {
        this.currentMenuScreen = currentMenuScreen;
    }
}
