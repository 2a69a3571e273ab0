/*
 * Memberless marker type that map search results, such as PlaceResult, implement.
 */
package com.jaltatia.ecobici.model.MapSearch;

public interface MapSearchResult {
}
