/*
 * Mutable phone input split into country code and local number.
 */
package zenlerio

data class ZenleRioInputData(
    var countryCode: String = "",
    var localPhoneNumber: String = "",
)
