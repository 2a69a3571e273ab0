package com.jaltatia.ecobici.events;

/**
 * Posted when the stations list switches between all stations and favourites.
 */
public class StationsFlagEvent {
    private final String flag;

    public StationsFlagEvent(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }
}
