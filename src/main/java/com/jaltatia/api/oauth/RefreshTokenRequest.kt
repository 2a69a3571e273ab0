/*
 * Exchanges a refresh token through an OAuth refresh-token grant and returns the parsed
 * OAuthResponseBody wrapped in a Response.
 */
package com.jaltatia.api.oauth

import app.domain.Response

object RefreshTokenRequest {
    suspend fun send(refreshToken: String): Response<OAuthResponseBody> {
        return OAuthRequest(
            OAuthGrantType.RefreshToken,
            null,
            null,
            refreshToken,
            false,
        ).send()
    }
}
