/*
 * Kinds of dynamic content in a device check; Gson maps "recurrence" to Recurrence.
 */
package com.jaltatia.api.models.enums

import com.google.gson.annotations.SerializedName

enum class CheckDeviceDynamicContentType {
    @SerializedName("recurrence")
    Recurrence
}
