package com.jaltatia.ecobici.events;

/**
 * Posted when a route's favourite mark changes.
 */
public class RouteFavoriteEvent {
}
