package app.database

import app.domain.Station
import com.jaltatia.SmartbikeApplication
import com.jaltatia.realm.models.StationRealm
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery

/**
 * Narrows a query of stored objects to the one whose "id" field is [id].
 */
class StationIdQuery(private val id: String) {
    fun <E : RealmObject> applyTo(query: RealmQuery<E>): RealmQuery<E> = query.equalTo("id", id)
}

/**
 * The first stored object of [clazz] that [query] matches, copied out of the store, or null.
 */
fun <E : RealmObject> findFirst(query: StationIdQuery, clazz: Class<E>): E? =
    Realm.getInstance(SmartbikeApplication.realmConfiguration).use { realm ->
        realm.copyFromRealm(query.applyTo(realm.where(clazz)).findAll()).firstOrNull()
    }

/**
 * Every stored station with its last known bike and slot counts.
 */
fun loadStations(): List<Station> =
    Realm.getInstance(SmartbikeApplication.realmConfiguration).use { realm ->
        realm.where(StationRealm::class.java).findAll().map { it.toStationModel() }
    }
