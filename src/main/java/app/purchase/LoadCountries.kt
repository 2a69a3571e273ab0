/*
 * Fills the postal-address screen's country list, reading the countries from the local Realm
 * database first and sending a countries request only when that read gives nothing. Countries from
 * the server are mapped to CountryDropdown and saved for later reads. A credentials error, or a
 * response without a list, sets the shared purchase state to Failed. The view model's state is
 * still updated afterwards with whatever countries are held, which may be none.
 */
package app.purchase

import app.domain.ErrorType
import app.push.AppLogger
import app.realm.saveCountries
import com.jaltatia.SmartbikeApplication
import com.jaltatia.api.requests.CountriesRequest
import com.jaltatia.realm.models.CountryDropdown
import io.realm.Realm
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun loadCountries(viewModel: PurchaseDetailsPostalAddressViewModel) {
    var countries: List<CountryDropdown> =
            // First, try to load countries from database
            withContext(Dispatchers.IO) {
                try {
                    Realm.getInstance(SmartbikeApplication.Accessors.realmConfiguration).use { realm ->
                        realm.copyFromRealm(realm.where(CountryDropdown::class.java).findAll())
                    }
                } catch (e: Exception) {
                    // A failed read is logged and treated as an empty list, so the server request
                    // below runs instead.
                    AppLogger.logError("RealmDBInternal", "getAll() error", e)
                    emptyList()
                }
            }

    if (countries.isEmpty()) {
        val response = viewModel.runRequest {
            CountriesRequest.send()
        }

        if (response.errorType == ErrorType.Credentials) {
            // Auth error
            viewModel.sharedViewModel.setState(RequestState.Failed(ErrorType.Credentials))
        } else {
            val countryList = response.data?.list

            if (countryList == null) {
                // Generic error
                viewModel.sharedViewModel.setState(RequestState.Failed(ErrorType.Generic))
            } else {
                // This replaces the empty list, so the update below and the saved copy hold the
                // same countries.
                countries = countryList.map { CountryDropdown(it) }

                saveCountries(countries)
            }
        }
    }

    // Runs on every path, including after a failure, so the dropdown then gets an empty list.
    viewModel.update {
        val updated = it.copy(countries = countries)
        // Without a chosen country, an editable address falls back to country 3
        if (it.editableAddress && it.countryId == null) {
            updated.copy(countryId = 3, enableContinueButton = true)
        } else {
            updated
        }
    }
}
