package app.domain

/**
 * The value is what a stored route keeps as its type.
 */
enum class BikeType(val value: String) {
    Normal("normal"), Electric("electric")
}
