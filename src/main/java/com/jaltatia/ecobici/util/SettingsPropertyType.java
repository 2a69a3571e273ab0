package com.jaltatia.ecobici.util;

/**
 * The settings the old settings screen shows, one row each.
 */
public enum SettingsPropertyType {
    DISTANCE_UNIT, REFRESH_TIME, MAP, START_UP_SCREEN
}
