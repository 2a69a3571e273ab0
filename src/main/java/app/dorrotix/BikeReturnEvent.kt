package app.dorrotix

import preferences.CodeProvider

/**
 * How a take-a-bike request ended without a ride. The code is the ordinal, which
 * FailureCause.create reads back, so the order is kept.
 */
enum class BikeReturnEvent(val messageResId: Int) : CodeProvider {
    BikeNotTaken(R.string.take_bike_cancelled_bike_not_taken),
    BikeReturned(R.string.take_bike_cancelled_bike_returned);

    override val code: Int get() = ordinal
}
