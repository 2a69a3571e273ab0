package app

import app.data.StationRepository

/** The repositories the screens share. */
object RepositoryProvider {
    val stationRepository = StationRepository()
}
