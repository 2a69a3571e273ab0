/*
 * Holds a customer address received over the API, where the country arrives as a numeric id under
 * the JSON key "country", and renders it as one display line by resolving that id to a
 * CountryDropdown entry.
 */
package com.jaltatia.api.models

import dropdown.DropdownKey
import dropdown.DropdownLookup
import com.google.gson.annotations.SerializedName
import app.text.Affixes
import android.content.Context
import com.jaltatia.realm.models.CountryDropdown

data class CustomerAddressApiModel(
    val address: String?,
    val mailbox: String?,
    val postalCode: String?,
    val city: String?,
    @field:SerializedName("country")
    val countryId: Int?,
    val number: String?

){
    @Deprecated("This should only be used for Veloria")
    fun formatAddress(context: Context): String {
        var mailboxDisplay = ""
        // A null or blank mailbox leaves mailboxDisplay empty, so nothing is appended after the
        // number.
        if (!mailbox.isNullOrBlank()) {
            mailboxDisplay = Affixes.affix(mailboxDisplay, mailbox)
        }
        // A null countryId skips the lookup, leaving both country and countryDisplay null.
        val country = countryId?.let { DropdownLookup.find(DropdownKey(it), CountryDropdown::class.java) }
        val countryDisplay = country?.getDisplayName(context)
        // Example: address "Main St", number "5", empty mailbox, postalCode "1000" and city "Town"
        // give "Main St 5, 1000 Town, " followed by the country name and a full stop.
        return "$address $number$mailboxDisplay, $postalCode $city, $countryDisplay."
    }
}
