package com.jaltatia.ecobici.events;

/**
 * Posted when the stations' live status has been refreshed.
 */
public class StationStatusUpdatedEvent {
}
