package app.cache

import com.jaltatia.SmartbikeApplication
import com.jaltatia.realm.models.LanguageDropdown
import io.realm.Realm

/**
 * The languages the server offers, kept in Realm so that the personal details screen starts with
 * them and fetches them only when none are stored.
 */
object LanguagesCache {
    fun save(languages: List<LanguageDropdown>) {
        Realm.getInstance(SmartbikeApplication.realmConfiguration).use { realm ->
            realm.executeTransaction { r -> r.copyToRealmOrUpdate(languages) }
        }
    }
}
