package app.domain

/**
 * Order of the stations list.
 */
enum class SortOrder {
    Distance, Name, AvailableBikes
}
