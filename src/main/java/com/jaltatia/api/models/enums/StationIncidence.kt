/*
 * Station problem categories that Gson maps from upper-case wire names such as VANDALIZED; unlike
 * BikeIncidence, they carry no display labels.
 */
package com.jaltatia.api.models.enums

import com.google.gson.annotations.SerializedName

enum class StationIncidence {
    @SerializedName("FULL")
    Full,

    @SerializedName("EMPTY")
    Empty,

    @SerializedName("VANDALIZED")
    Vandalized,

    @SerializedName("DIRTY")
    Dirty,

    @SerializedName("DISCONNECTED")
    Disconnected
}
