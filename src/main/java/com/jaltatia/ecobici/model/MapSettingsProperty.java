/*
 * Pairs each map type with its label by index: MapType[i] goes with mapTypeStringIdArray[i]. An
 * instance holds the chosen type as an int value, which is one of GoogleMap's MAP_TYPE constants,
 * next to the label id it inherits.
 */
package com.jaltatia.ecobici.model;

import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.util.SettingsPropertyType;
import com.google.android.gms.maps.GoogleMap;

/**
 * The map type, as GoogleMap's map type constant. The first option is the default.
 */
public class MapSettingsProperty extends SettingsProperty {
    /**
     * Keep both arrays the same length and order; MAP_TYPE_NORMAL sits at index 0 because the
     * first entry is the default.
     */
    public static final int[] MapType = {GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_HYBRID};
    public static final int[] mapTypeStringIdArray = {R.string.settings_map_normal, R.string.settings_map_satellite, R.string.settings_map_hybrid};

    private final int propertyValue;

    public MapSettingsProperty(SettingsPropertyType type, int stringTypeId, int imageResourceId, int stringId, int propertyValue) {
        super(type, stringTypeId, imageResourceId, stringId);
        this.propertyValue = propertyValue;
    }

    public int getPropertyValue() {
        return propertyValue;
    }
}
