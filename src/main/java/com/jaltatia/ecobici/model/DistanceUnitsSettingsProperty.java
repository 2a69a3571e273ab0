/*
 * Pairs each stored unit code with its label by index: Units[i] goes with
 * distanceUnitsStringIdArray[i]. An instance holds the chosen code as its value, next to the label
 * id it inherits, so the screen can show the label and save the code.
 */
package com.jaltatia.ecobici.model;

import com.jaltatia.ecobici.R;
import com.jaltatia.ecobici.util.SettingsPropertyType;

/**
 * The unit distances are shown in. The first option is the default.
 */
public class DistanceUnitsSettingsProperty extends SettingsProperty {
    /**
     * Both arrays must keep the same length and order; a new unit needs its label at the same
     * index, and METERS must stay at index 0 as the default.
     */
    public static final String[] Units = {"METERS", "MILES"};
    public static final int[] distanceUnitsStringIdArray = {R.string.settings_distance_units_meters, R.string.settings_distance_units_miles};

    private final String propertyValue;

    public DistanceUnitsSettingsProperty(SettingsPropertyType type, int stringTypeId, int imageResourceId, int stringId, String propertyValue) {
        super(type, stringTypeId, imageResourceId, stringId);
        this.propertyValue = propertyValue;
    }

    public String getPropertyValue() {
        return propertyValue;
    }
}
