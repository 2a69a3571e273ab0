/*
 * Models a customer's profile and addresses for the API. Gson maps the JSON key
 * "preferredLanguage" to preferredLanguageId. The id, type and isAnonymous properties are nullable
 * and can be left out. The secondary constructor and cloneWithoutUnmodifiableFields both produce
 * instances with those three set to null. cloneWithNewAddress copies everything except the
 * delivery address.
 */
package com.jaltatia.api.models

import com.jaltatia.api.models.enums.CustomerType
import com.google.gson.annotations.SerializedName

/**
 * Name, email, gender, language, consent flags and telephone number are non-null. Profession,
 * additionalNumber and both addresses are nullable.
 */
data class CustomerDetailsApiModel(
    val id: Int?,
    val type: CustomerType?,
    val isAnonymous: Boolean?,
    val firstName: String,
    val lastName: String,
    val username: String,
    val contactEmail: String,
    val gender: String,
    @field:SerializedName("preferredLanguage")
    val preferredLanguageId: Int,
    val profession: String?,
    val newsAllowed: Boolean,
    val advertisingAllowed: Boolean,
    val telephoneNumber: String,
    val additionalNumber: String?,
    val homeAddress: CustomerAddressApiModel?,
    val deliveryAddress: CustomerAddressApiModel?,
) {

    /**
     * Takes every property except id, type and isAnonymous, and passes null for those three to the
     * primary constructor. This builds a customer that has no identity fields yet.
     */
    constructor(
        firstName: String,
        lastName: String,
        username: String,
        contactEmail: String,
        gender: String,
        preferredLanguageId: Int,
        profession: String?,
        newsAllowed: Boolean,
        advertisingAllowed: Boolean,
        telephoneNumber: String,
        additionalNumber: String?,
        homeAddress: CustomerAddressApiModel?,
        deliveryAddress: CustomerAddressApiModel?,
    ) : this(
        null,
        null,
        null,
        firstName,
        lastName,
        username,
        contactEmail,
        gender,
        preferredLanguageId,
        profession,
        newsAllowed,
        advertisingAllowed,
        telephoneNumber,
        additionalNumber,
        homeAddress,
        deliveryAddress
    )

    /**
     * Clones instance of this class, with a new delivery address object.
     */
    fun cloneWithNewAddress(deliveryAddress: CustomerAddressApiModel): CustomerDetailsApiModel =
        CustomerDetailsApiModel(
            id,
            type,
            isAnonymous,
            firstName,
            lastName,
            username,
            contactEmail,
            gender,
            preferredLanguageId,
            profession,
            newsAllowed,
            advertisingAllowed,
            telephoneNumber,
            additionalNumber,
            homeAddress,
            deliveryAddress
        )

    /**
     * Copies every property except id, type and isAnonymous, which become null. Both addresses are
     * kept as they are. The result matches calling the secondary constructor with this instance's
     * other values.
     */
    fun cloneWithoutUnmodifiableFields(): CustomerDetailsApiModel =
        CustomerDetailsApiModel(
            null,
            null,
            null,
            firstName,
            lastName,
            username,
            contactEmail,
            gender,
            preferredLanguageId,
            profession,
            newsAllowed,
            advertisingAllowed,
            telephoneNumber,
            additionalNumber,
            homeAddress,
            deliveryAddress
        )
}
