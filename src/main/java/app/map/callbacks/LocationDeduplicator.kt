package app.map.callbacks

import android.location.Location
import kotlinx.coroutines.flow.FlowCollector

// Forwards a location only when it differs from lastLocation.
internal class LocationDeduplicator(
    private val upstream: FlowCollector<Location?>,
    private val lastLocation: Location?
) : FlowCollector<Location?> {
    override suspend fun emit(value: Location?) {
        // lastLocation is fixed at construction; emissions never update it, so every value is
        // compared against it.
        if (value != lastLocation) {
            upstream.emit(value)
        }
    }
}
