package app.domain

/**
 * What the station markers count: bikes to take or free slots to return one.
 */
enum class MarkersType {
    Bikes, Slots
}
