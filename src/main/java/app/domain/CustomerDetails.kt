/*
 * Holds a customer's profile as an immutable value, built directly or mapped from the API details
 * model.
 */
package app.domain

import dropdown.DropdownKey
import dropdown.DropdownLookup
import com.jaltatia.api.models.CustomerDetailsApiModel
import com.jaltatia.api.models.enums.CustomerType
import com.jaltatia.realm.models.LanguageDropdown

data class CustomerDetails (
    val id: Int?,
    val type: CustomerType,
    val firstName: String,
    val lastName: String,
    val username: String,
    val contactEmail: String,
    val preferredLanguage: LanguageDropdown?,
    val telephoneNumber: String,
    val address: CustomerAddress?,
) {
    /**
     * A null API type falls back to CustomerType.Customer. The preferred language id is always
     * wrapped in a DropdownKey and looked up, whereas the delivery address is converted only when
     * present.
     */
    constructor(apiModel: CustomerDetailsApiModel) : this (
        id = apiModel.id,
        type = apiModel.type ?: CustomerType.Customer,
        firstName = apiModel.firstName,
        lastName = apiModel.lastName,
        username = apiModel.username,
        contactEmail = apiModel.contactEmail,
        preferredLanguage = DropdownLookup.find(
            DropdownKey(apiModel.preferredLanguageId),
            LanguageDropdown::class.java
        ),
        telephoneNumber = apiModel.telephoneNumber,
        address = apiModel.deliveryAddress?.let{ CustomerAddress(it) },
    )
}
