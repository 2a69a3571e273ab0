package com.jaltatia.ecobici.model.MapSearch;

/**
 * A station row of the map search: its name and address (the search matches both), its type
 * ("BIKE" or "BIKE,TPV"), its status code (null or the closed code) and its counts of available
 * bikes and free slots, which pick the row's icon.
 */
public class StationMapSearchResult implements MapSearchResult {
    private String name;
    private String address;
    private String stationType;
    private String status;
    private int bikes;
    private int slots;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getStationType() { return stationType; }
    public void setStationType(String stationType) { this.stationType = stationType; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public int getBikes() { return bikes; }
    public void setBikes(int bikes) { this.bikes = bikes; }
    public int getSlots() { return slots; }
    public void setSlots(int slots) { this.slots = slots; }
}
