package stations

import app.domain.Station
import com.jaltatia.realm.models.StationRealm
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope

/**
 * Reads every stored station, with its last known bike and slot counts, as the map's station list.
 */
class StationsLoadLambda : suspend (CoroutineScope) -> List<Station> {
    override suspend fun invoke(scope: CoroutineScope): List<Station> {
        val realm = Realm.getDefaultInstance()
        try {
            return realm.where(StationRealm::class.java).findAll().map { it.toStationModel() }
        } finally {
            realm.close()
        }
    }
}
