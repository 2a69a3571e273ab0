/*
 * Two AAR ticket kinds that Gson reads and writes as the strings "1" and "2", not by constant
 * name.
 */
package com.jaltatia.api.models.enums

import com.google.gson.annotations.SerializedName

enum class AarTicketType {
    @SerializedName("1")
    Locking,
    @SerializedName("2")
    Unlocking
}
