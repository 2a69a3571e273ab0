/*
 * Lists the three OAuth grant types, each holding the exact grant_type string that Gson writes
 * into the token request body.
 */
package com.jaltatia.api.oauth

import com.google.gson.annotations.SerializedName

enum class OAuthGrantType(val value: String) {
    @SerializedName("client_credentials")
    ClientCredentials("client_credentials"),

    @SerializedName("password")
    Password("password"),

    @SerializedName("refresh_token")
    RefreshToken("refresh_token"),
}
