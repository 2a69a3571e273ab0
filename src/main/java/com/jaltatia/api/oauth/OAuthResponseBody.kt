package com.jaltatia.api.oauth

import ma.b_2

/**
 * refreshToken may be absent. accessToken and expiresIn are non-null.
 */
data class OAuthResponseBody(
    @b_2("access_token")
    val accessToken: String,

    @b_2("refresh_token")
    val refreshToken: String?,

    @b_2("expires_in")
    val expiresIn: Int
)
