package com.jaltatia.api.models

import com.jaltatia.api.models.enums.AccessModeName
import com.jaltatia.api.models.enums.AccessModeType
import com.jaltatia.api.models.enums.SubscriptionLength

/**
 * One entry of the access modes dropdown; built by AccessModeApiModelDeserializer.
 */
data class AccessModeApiModel(
    val id: Int,
    val name: AccessModeName,
    val type: AccessModeType,
    val allowedSubscriptionLengths: List<SubscriptionLength>,
)
