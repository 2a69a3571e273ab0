package com.jaltatia.ecobici.events;

/**
 * Posted when a station's favourite mark changes.
 */
public class FavoriteEvent {
}
