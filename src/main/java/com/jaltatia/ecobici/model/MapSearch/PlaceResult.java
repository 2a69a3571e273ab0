/*
 * Holds one place match for map search: a primary and a secondary display text plus an id, each a
 * String read and written through a getter and setter without checks, so any of them may be null
 * until set.
 */
package com.jaltatia.ecobici.model.MapSearch;

public class PlaceResult implements MapSearchResult {
    private String placePrimaryText;
    private String placeSecondaryText;
    private String id;

    public String getPlacePrimaryText() {
        return placePrimaryText;
    }

    public void setPlacePrimaryText(String placePrimaryText) {
        this.placePrimaryText = placePrimaryText;
    }

    public String getPlaceSecondaryText() {
        return placeSecondaryText;
    }

    public void setPlaceSecondaryText(String placeSecondaryText) {
        this.placeSecondaryText = placeSecondaryText;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
