package app.domain

/**
 * A station's state as the map shows it, from its closed flag and its bike and slot counts.
 */
enum class StationStatus {
    Closed, Empty, Full, AlmostEmptyAlmostFull, AlmostEmpty, AlmostFull, Normal
}
