/*
 * Sends a client-credentials token request with no username, password or refresh token, and passes
 * requestRegisterScope on to OAuthRequest unchanged.
 */
package com.jaltatia.api.oauth

import app.domain.Response

internal object ClientCredentialsRequest {
    suspend fun send(requestRegisterScope: Boolean): Response<OAuthResponseBody> {
        val request = OAuthRequest(
            grantType = OAuthGrantType.ClientCredentials,
            username = null,
            password = null,
            refreshToken = null,
            requestRegisterScope = requestRegisterScope
        )
        return request.send()
    }

}
