/*
 * Groups a customer's id, type, names, username, anonymity flag and optional anonymous-user email
 * as one immutable value.
 */
package app.domain

import com.jaltatia.api.models.enums.CustomerType

data class CustomerDetailsUnmodifiableFields (
    val id: Int,
    val type: CustomerType,
    val isAnonymous: Boolean,
    val firstName: String,
    val lastName: String,
    val username: String,
    val anonymousUserEmail: String?,
)
