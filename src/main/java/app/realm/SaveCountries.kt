package app.realm

import com.jaltatia.SmartbikeApplication
import com.jaltatia.realm.models.CountryDropdown
import io.realm.Realm

/**
 * Keeps the countries the server offers in Realm, so that the address screen starts with them and
 * fetches them only when none are stored.
 */
fun saveCountries(countries: List<CountryDropdown>) {
    Realm.getInstance(SmartbikeApplication.realmConfiguration).use { realm ->
        realm.executeTransaction { r -> r.copyToRealmOrUpdate(countries) }
    }
}
