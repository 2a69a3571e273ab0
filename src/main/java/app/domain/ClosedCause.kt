package app.domain

/**
 * Why a closed station is closed; value is the code stored with the station.
 */
enum class ClosedCause(val value: Int) {
    TemporarilyClosed(0), OutOfService(1), TemporarilyNoConnectivity(2)
}
