/*
 * Realm-stored country choice for dropdowns, built from the API model and shown through a
 * localized string named after its description.
 */
package com.jaltatia.realm.models

import android.content.Context
import app.ui.DisplayableItem
import com.jaltatia.api.models.CountryApiModel
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class CountryDropdown() : RealmObject(), DisplayableItem {
    @PrimaryKey
    override var id: Int = 0
    var description: String = ""

    constructor(apiCountry: CountryApiModel) : this() {
        this.id = apiCountry.id
        this.description = apiCountry.description
    }

    override fun getDisplayName(context: Context): String {
        // For description "Spain" this looks up country_Spain; getIdentifier returns 0 when no
        // such resource exists, and the raw description is shown instead.
        val descriptionId =
            context.resources.getIdentifier("country_" + description, "string", context.packageName)

        if (descriptionId != 0) {
            return context.getString(descriptionId)
        }

        return description
    }
}
