package app.data

import app.domain.Station
import com.jaltatia.SmartbikeApplication
import com.jaltatia.realm.models.StationRealm
import io.realm.Realm

/** The stations kept in Realm, with their last known counts and the user's favourite mark. */
class StationRepository {

    fun getStations(): List<Station> =
        Realm.getInstance(SmartbikeApplication.realmConfiguration).use { realm ->
            realm.where(StationRealm::class.java).findAll().map { it.toStationModel() }
        }

    /** Keeps the station's favourite mark (and only that) in the store. */
    fun observeStation(station: Station) {
        Realm.getInstance(SmartbikeApplication.realmConfiguration).use { realm ->
            realm.executeTransaction { r ->
                r.where(StationRealm::class.java).equalTo("id", station.id).findFirst()?.active = station.isFavorite
            }
        }
    }
}
