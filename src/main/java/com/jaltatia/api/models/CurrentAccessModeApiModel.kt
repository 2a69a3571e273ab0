/*
 * Describes a product's current access mode: name, type, optional RFID number, plus pending,
 * blocked and nullable device-enabled flags.
 */
package com.jaltatia.api.models

import com.jaltatia.api.models.enums.AccessModeName
import com.jaltatia.api.models.enums.AccessModeType

data class CurrentAccessModeApiModel(
    val productId: Int,
    val name: AccessModeName,
    val type: AccessModeType,
    val rfidNumber: String?,
    val waitingForAccessMode: Boolean,
    val isBlocked: Boolean,
    val isEnabledInYourDevice: Boolean?,
)
