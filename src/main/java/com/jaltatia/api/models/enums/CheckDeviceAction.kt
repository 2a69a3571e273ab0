/*
 * Possible outcomes of a device check, which Gson reads from upper-snake-case strings such as
 * FORCE_UPDATE; the enum holds no handling of its own.
 */
package com.jaltatia.api.models.enums

import com.google.gson.annotations.SerializedName

enum class CheckDeviceAction {
    @SerializedName("NONE") None,
    @SerializedName("BLOCKED") Blocked,
    @SerializedName("UPDATE_AVAILABLE") UpdateAvailable,
    @SerializedName("FORCE_UPDATE") ForceUpdate,
    @SerializedName("SHOW_MESSAGE") ShowMessage
}
