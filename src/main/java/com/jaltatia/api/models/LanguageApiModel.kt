/*
 * Describes one language by its id, description and code.
 */
package com.jaltatia.api.models

public data class LanguageApiModel(
    public val id: Int,
    public val description: String,
    public val code: String,
)
