package app.map.callbacks

/**
 * A search hit on the map: a station or a place.
 */
interface PlaceSearchResult {
    val name: String
    val address: String
}
