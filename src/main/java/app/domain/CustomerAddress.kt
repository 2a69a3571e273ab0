package app.domain

import dropdown.DropdownKey
import dropdown.DropdownLookup
import com.jaltatia.api.models.CustomerAddressApiModel
import com.jaltatia.realm.models.CountryDropdown
import android.content.Context
import strings.StringUtils

data class CustomerAddress (
    val address: String,
    val number: String,
    val mailbox: String?,
    val postalCode: String,
    val city: String,
    val country: CountryDropdown?,
) {
    constructor(apiModel: CustomerAddressApiModel) : this (
        address = apiModel.address ?: "",
        number = apiModel.number ?: "",
        mailbox = apiModel.mailbox,
        postalCode = apiModel.postalCode ?: "",
        city = apiModel.city ?: "",
        country = if(apiModel.countryId != null)
            DropdownLookup.find(DropdownKey(apiModel.countryId), CountryDropdown::class.java)
        else null,
    )

    fun format(context: Context) = buildString {
        append(address)
        append(" ")
        append(number)
        mailbox
            ?.takeIf { !StringUtils.isBlank(it) }
            ?.also{ append("" + it) }
        append(", ")
        append(postalCode)
        append(" ")
        append(city)
        append(", ")
        append(country?.getDisplayName(context))
        append(".")
    }
}
