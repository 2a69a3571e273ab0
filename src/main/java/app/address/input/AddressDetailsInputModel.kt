/*
 * Holds address fields for a GraphQL input; each defaults to Optional.Absent, which Apollo omits,
 * so only explicitly set fields are sent.
 */
package app.address.input

import com.apollographql.apollo3.api.Optional

data class AddressDetailsInputModel(
    val address: Optional<String> = Optional.Absent,
    val city: Optional<String> = Optional.Absent,
    val countryId: Optional<Int> = Optional.Absent,
    val door: Optional<String> = Optional.Absent,
    val extraAddress: Optional<String> = Optional.Absent,
    val floor: Optional<String> = Optional.Absent,
    val mailbox: Optional<String> = Optional.Absent,
    val number: Optional<String> = Optional.Absent,
    val postalCode: Optional<String> = Optional.Absent
)
