package com.jaltatia.api.models

import com.jaltatia.api.models.enums.AlertType

/**
 * One customer alert; the type is read from its code by AlertTypeDeserializer.
 */
data class AlertApiModel(
    val type: AlertType,
)
