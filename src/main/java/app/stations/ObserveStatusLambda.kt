package app.stations

import app.domain.Station
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * observe this station in the station repository on the IO dispatcher
 */
suspend fun Station.ObserveStatusLambda() {
    // The repository call runs off the caller's thread, and this suspends until it returns.
    withContext(Dispatchers.IO) {
        app.RepositoryProvider.stationRepository.observeStation(this@ObserveStatusLambda)
    }
}
