/*
 * Bike fault categories, each with a display label resource; Gson uses the upper-case names in the
 * @SerializedName annotations as wire values instead of the constant names.
 */
package com.jaltatia.api.models.enums

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.jaltatia.R

enum class BikeIncidence(@StringRes val nameResId: Int) {
    @SerializedName("SADDLE")
    Saddle(R.string.bike_incidence_saddle),

    @SerializedName("LIGHTS")
    Lights(R.string.bike_incidence_lights),

    @SerializedName("BRAKES")
    Brakes(R.string.bike_incidence_brakes),

    @SerializedName("TIRES")
    Tires(R.string.bike_incidence_tires),

    @SerializedName("GEARS")
    Gears(R.string.bike_incidence_gears),

    @SerializedName("CHAIN")
    Chain(R.string.bike_incidence_chain),

    @SerializedName("BELL")
    Bell(R.string.bike_incidence_bell),

    @SerializedName("DIRTY")
    Dirty(R.string.bike_incidence_dirty),

    /**
     * Catch-all for faults outside the other eight categories.
     */
    @SerializedName("OTHER")
    Other(R.string.bike_incidence_other)
}
