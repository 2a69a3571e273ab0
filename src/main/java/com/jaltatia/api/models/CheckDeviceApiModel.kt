/*
 * Models a device-check reply whose dynamic content sections keep raw JSON, parsed only when read.
 * The outer recurrence picks the first Recurrence-typed section and returns its parsed Recurrence,
 * or null if there is none.
 */
package com.jaltatia.api.models

import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.jaltatia.api.models.enums.CheckDeviceAction
import com.jaltatia.api.models.enums.CheckDeviceDynamicContentType
import kotlinx.parcelize.Parcelize

data class CheckDeviceApiModel(
    val action: CheckDeviceAction,
    val text: String?,
    @SerializedName("dynamic_contents")
    val dynamicContent: List<DynamicContent>?
) {
    data class DynamicContent(
        val sectionType: CheckDeviceDynamicContentType,
        val raw: String,
    ) {
        /**
         * Builds a new Gson and parses raw on every access; other section types give null.
         */
        val recurrence get() = when (this.sectionType) {
            CheckDeviceDynamicContentType.Recurrence -> Gson().fromJson(this.raw, Recurrence::class.java)
            else -> null
        }

        @Parcelize
        data class Recurrence(
            val notificationId: String?,
            val recurrence: Long?,
        ) : Parcelable
    }


    val recurrence get() = this.dynamicContent
        ?.firstOrNull { it.sectionType == CheckDeviceDynamicContentType.Recurrence }
        ?.recurrence
}
