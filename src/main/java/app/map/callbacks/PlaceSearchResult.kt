package app.map.callbacks

/**
 * Sealed, so every implementation must live in this module and package.
 */
sealed interface PlaceSearchResult {
    val name: String
    val address: String
}
