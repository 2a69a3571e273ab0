/*
 * Holds the register response, which carries only whether notifications are allowed.
 */
package com.jaltatia.api.models

public data class RegisterResponseApiModel(
    public val allowNotifications: Boolean,
)
