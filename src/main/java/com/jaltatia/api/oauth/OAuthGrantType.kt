package com.jaltatia.api.oauth

import ma.b_2

/**
 * Each value repeats its annotation text, so change both together.
 */
enum class OAuthGrantType(val value: String) {
    @b_2("client_credentials")
    ClientCredentials("client_credentials"),

    @b_2("password")
    Password("password"),

    @b_2("refresh_token")
    RefreshToken("refresh_token"),
}
