package app.map.callbacks

/**
 * What the map does once the location permission it waited for is granted.
 */
enum class MapMode {
    DrawMyPosition, DrawRoute
}
