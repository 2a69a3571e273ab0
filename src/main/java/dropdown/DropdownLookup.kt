package dropdown

import com.jaltatia.SmartbikeApplication
import io.realm.Realm
import io.realm.RealmObject

/** The id of a stored dropdown entry (a country, a language …). */
data class DropdownKey(val id: Int)

/** Finds a dropdown entry that the app stored from the server's lists, by its id. */
object DropdownLookup {
    fun <T : RealmObject> find(key: DropdownKey, type: Class<T>): T? =
        Realm.getInstance(SmartbikeApplication.realmConfiguration).use { realm ->
            realm.copyFromRealm(realm.where(type).equalTo("id", key.id).findAll()).firstOrNull()
        }
}
