/*
 * Pairs each refresh interval with its label by index: RefreshTime[i] goes with
 * refreshTimeStringIdArray[i]. An instance holds the chosen interval as a long value, next to the
 * label id it inherits.
 */
package com.jaltatia.ecobici.model;

import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.util.SettingsPropertyType;

/**
 * How often the stations' status is refreshed, in milliseconds. The first option is the default.
 */
public class RefreshTimeSettingsProperty extends SettingsProperty {
    /**
     * 60000 ms is one minute, 120000 is two and 300000 is five, matching the labels at the same
     * index; keep both arrays the same length.
     */
    public static final long[] RefreshTime = {60000L, 120000L, 300000L};
    public static final int[] refreshTimeStringIdArray = {R.string.settings_refresh_time_every_minute, R.string.settings_refresh_time_every_two_minutes, R.string.settings_refresh_time_every_five_minutes};

    private final long propertyValue;

    public RefreshTimeSettingsProperty(SettingsPropertyType type, int stringTypeId, int imageResourceId, int stringId, long propertyValue) {
        super(type, stringTypeId, imageResourceId, stringId);
        this.propertyValue = propertyValue;
    }

    public long getPropertyValue() {
        return propertyValue;
    }
}
