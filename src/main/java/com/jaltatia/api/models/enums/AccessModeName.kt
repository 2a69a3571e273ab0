/*
 * Maps server access-mode name strings to display label resources, falling back to Unknown for
 * null or unmatched text.
 */
package com.jaltatia.api.models.enums

import androidx.annotation.StringRes
import com.jaltatia.R

enum class AccessModeName(val value: String?, @StringRes val nameResId: Int, val maxLength: Int?) {
    Unknown(null, R.string.unknown, null),
    /**
     * Pin shows the same unknown label as Unknown.
     */
    Pin("Antwerp KeyCode(PIN)", R.string.unknown, null),
    VeloCard("Antwerp CCI RFID", R.string.access_mode_velo_card, null),
    App("Antwerp APP", R.string.access_mode_app, null);

    companion object {
        /**
         * Exact, case-sensitive match on value, e.g. "Antwerp APP" gives App but "antwerp app"
         * gives Unknown; null matches Unknown, whose value is null.
         */
        fun fromString(string: String?) = values().find { it.value == string } ?: Unknown
    }
}
