/*
 * Token response model. refreshToken may be absent, while accessToken and expiresIn are declared
 * non-null.
 */
package com.jaltatia.api.oauth

import com.google.gson.annotations.SerializedName

data class OAuthResponseBody(
    @SerializedName("access_token")
    val accessToken: String,

    @SerializedName("refresh_token")
    val refreshToken: String?,

    @SerializedName("expires_in")
    val expiresIn: Int
)
