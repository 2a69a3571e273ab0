/*
 * Realm-stored language choice for dropdowns, keeping the API's id, code and description; its
 * display name comes from a localized string keyed by the description.
 */
package com.jaltatia.realm.models

import android.content.Context
import app.ui.DisplayableItem
import com.jaltatia.api.models.LanguageApiModel
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class LanguageDropdown() : RealmObject(), DisplayableItem {
    @PrimaryKey
    override var id: Int = 0
    var description: String = ""
    var code: String = ""

    constructor(apiLanguage: LanguageApiModel) : this() {
        this.id = apiLanguage.id
        this.code = apiLanguage.code
        this.description = apiLanguage.description
    }

    override fun getDisplayName(context: Context): String {
        // Only description builds the key, for example language_English, and code is not used;
        // with no such resource getIdentifier yields 0 and the description is returned unchanged.
        val descriptionId =
            context.resources.getIdentifier("language_" + description, "string", context.packageName)

        if (descriptionId != 0) {
            return context.getString(descriptionId)
        }

        return description
    }
}
