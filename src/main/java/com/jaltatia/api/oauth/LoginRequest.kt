/*
 * Sends a password-grant token request with the given username and password, which may be null. It
 * never asks for the register scope and sends no refresh token.
 */
package com.jaltatia.api.oauth

import app.domain.Response

internal object LoginRequest {
    suspend fun send(username: String?, password: String?): Response<OAuthResponseBody> {
        val request = OAuthRequest(
            grantType = OAuthGrantType.Password,
            username = username,
            password = password,
            refreshToken = null,
            requestRegisterScope = false
        )
        return request.send()
    }

}
