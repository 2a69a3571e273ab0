package com.jaltatia.ecobici.modelrealm;

import io.realm.RealmObject;

/**
 * A station as the old generation stored it: its type ("BIKE" for a bike station), its status
 * code ("CLS" when closed, or null) and its counts of available bikes and free slots.
 */
public class StationRealm extends RealmObject {
    private String stationType;
    private String status;
    private int bikes;
    private int slots;

    public String getStationType() { return stationType; }
    public String getStatus() { return status; }
    public int getBikes() { return bikes; }
    public int getSlots() { return slots; }
}
