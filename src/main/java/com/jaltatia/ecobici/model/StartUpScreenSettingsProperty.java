package com.jaltatia.ecobici.model;

import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.util.SettingsPropertyType;

/**
 * The screen shown at start, as a menu item id that FlavourMenuNavigation opens. The first option is the default.
 */
public class StartUpScreenSettingsProperty extends SettingsProperty {
    public static final int[] StartUpScreen = {R.id.bottom_nav_map, R.id.nav_stations, R.id.nav_route};
    public static final int[] startUpScreenStringIdArray = {R.string.settings_start_screen_map, R.string.settings_start_screen_stations, R.string.settings_start_screen_routes};

    private final int propertyValue;

    public StartUpScreenSettingsProperty(SettingsPropertyType type, int stringTypeId, int imageResourceId, int stringId, int propertyValue) {
        super(type, stringTypeId, imageResourceId, stringId);
        this.propertyValue = propertyValue;
    }

    public int getPropertyValue() {
        return propertyValue;
    }
}
