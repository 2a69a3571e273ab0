// Stand-in for the Places SDK's com.google.android.libraries.places.api.model.Place: only the requested fields are set.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    /**
     * This enum has only three fields, whereas the SDK's Place.Field lists many more. This
     * constructor is public, whereas the SDK's Place is abstract.
     */
    public enum Field { DISPLAY_NAME, FORMATTED_ADDRESS, LOCATION }

    private final String displayName;
    private final String formattedAddress;
    private final LatLng location;

    public Place(String displayName, String formattedAddress, LatLng location) {
        this.displayName = displayName;
        this.formattedAddress = formattedAddress;
        this.location = location;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public LatLng getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return "Place{displayName=" + displayName + ", formattedAddress=" + formattedAddress + ", location=" + location + "}";
    }
}
