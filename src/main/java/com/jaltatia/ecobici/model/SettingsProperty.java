package com.jaltatia.ecobici.model;

import com.jaltatia.ecobici.util.SettingsPropertyType;

import java.io.Serializable;

/**
 * One setting (or one option of it) as the settings screen shows it: its type, the category's
 * label and icon, and the label of the chosen value. The subclasses carry the value itself.
 */
public abstract class SettingsProperty implements Serializable {
    private final SettingsPropertyType propertyType;
    private final int propertyCategoryStringId;
    private final int propertyCategoryIconId;
    private int propertyStringId;

    protected SettingsProperty(SettingsPropertyType propertyType, int propertyCategoryStringId, int propertyCategoryIconId, int propertyStringId) {
        this.propertyType = propertyType;
        this.propertyCategoryStringId = propertyCategoryStringId;
        this.propertyCategoryIconId = propertyCategoryIconId;
        this.propertyStringId = propertyStringId;
    }

    public SettingsPropertyType getPropertyType() {
        return propertyType;
    }

    public int getPropertyCategoryStringId() {
        return propertyCategoryStringId;
    }

    public int getPropertyCategoryIconId() {
        return propertyCategoryIconId;
    }

    public int getPropertyStringId() {
        return propertyStringId;
    }

    public void setPropertyStringId(int propertyStringId) {
        this.propertyStringId = propertyStringId;
    }
}
