/*
 * Builds one OAuth token request, posts it as JSON, and turns every outcome into a Response
 * instead of throwing. The grant wrappers build an instance and call send once. send stores the
 * requested scope, logs a masked body, posts on the IO dispatcher, and returns a distinct result
 * for success, 401, other statuses, parse failures, cancellation and transport errors.
 */
package com.jaltatia.api.oauth

import app.domain.ErrorType
import app.domain.Response
import app.host.PreferencesWriter
import app.push.AppLogger
import com.jaltatia.SmartbikeApplication
import com.jaltatia.api.MiddlewareApiEndpoint
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.path
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.google.gson.annotations.SerializedName
import preferences.AppPreferences
import preferences.AppPreferencesKey
import preferences.PreferenceGroup

internal class OAuthRequest(
    private val grantType: OAuthGrantType,
    private val username: String?,
    private val password: String?,
    private val refreshToken: String?,
    private val requestRegisterScope: Boolean
) {
    companion object {
        private const val OAUTH_ENDPOINT = "/oauth/v2/token"
        private const val SCOPE_REGISTER = "register_app"
        private const val TAG = "GsonOAuthRequest"
    }

    /**
     * Returns a Response holding the parsed body on any 2xx status. Otherwise it returns a
     * Response with an ErrorType, plus the exception where there is one.
     */
    suspend fun send(): Response<OAuthResponseBody> {
        // The scope is set only when requestRegisterScope is true, and each call appends a fresh
        // UUID to it, so every register request sends a new scope string. When the flag is false,
        // scope stays null.
        val requestBody = OAuthRequestBody(
            clientId = "YOUR_CLIENT_ID",
            clientSecret = "YOUR_CLIENT_SECRET",
            grantType = this@OAuthRequest.grantType,
            scope = if (this@OAuthRequest.requestRegisterScope) "$SCOPE_REGISTER${UUID.randomUUID()}" else null,
            username = this@OAuthRequest.username,
            password = this@OAuthRequest.password,
            refreshToken = this@OAuthRequest.refreshToken
        )
        // Store the requested token scope
        val scopeKey: AppPreferencesKey = PreferenceGroup.TokensGroup.scope
        // This write happens before the POST, so the stored scope reflects the latest attempt even
        // if the request then fails or is cancelled. A non-register grant writes null here.
        PreferencesWriter.write(AppPreferences.instance.context, scopeKey.group.name, 0, scopeKey to requestBody.scope)
        // Secrets are masked before logging
        AppLogger.instance.log(
            TAG,
            "Request to $OAUTH_ENDPOINT with body:\n",
            "${requestBody.copy(clientSecret = "***", password = requestBody.password?.let { "***" }, refreshToken = requestBody.refreshToken?.let { "***" })}"
        )

        // Each branch below yields the value that withContext returns.
        return withContext(Dispatchers.IO) {
            val response = try {
                SmartbikeApplication.appScope.post(
                    urlString = MiddlewareApiEndpoint.baseUrl("https://api.service.example"),
                ) {
                    url { path(OAUTH_ENDPOINT) }
                    contentType(ContentType.Application.Json)
                    setBody(requestBody)
                }
            } catch (e: CancellationException) {
                AppLogger.instance.logInfo(TAG, "Request to $OAUTH_ENDPOINT was cancelled")
                // Cancellation is caught before the general Exception handler, so it maps to
                // Cancelled instead of Generic.
                return@withContext Response(errorType = ErrorType.Cancelled)
            } catch (e: Exception) {
                AppLogger.instance.logError(TAG, "Request to $OAUTH_ENDPOINT failed", e)
                return@withContext Response(errorType = ErrorType.Generic, exception = e)
            }
            // Handle response
            when {
                response.status.isSuccess() -> {
                    try {
                        // Parsing can still fail on a success status, so it is wrapped separately
                        // and reported as a Generic error.
                        val responseBody: OAuthResponseBody = response.body()
                        // Tokens are masked before logging
                        AppLogger.instance.log(
                            TAG,
                            "Response from $OAUTH_ENDPOINT:\n$",
                            "${responseBody.copy(accessToken = "***", refreshToken = responseBody.refreshToken?.let { "***" })}"
                        )
                        Response(responseBody)
                    } catch (e: Exception) {
                        AppLogger.instance.logError(TAG, "Error parsing OAuth response body", e)
                        Response(errorType = ErrorType.Generic, exception = e)
                    }
                }

                // Only 401 maps to Credentials. Every other non-2xx status falls through to the
                // generic branch.
                response.status == HttpStatusCode.Unauthorized -> {
                    AppLogger.instance.logDebug(TAG, "Unauthorized error received")
                    Response(errorType = ErrorType.Credentials)
                }

                else -> {
                    // The message joins the status and the raw body text. For example, a 500 reply
                    // gives a message that starts with "[500 Internal Server Error]:".
                    val error = Exception("[${response.status}]: ${response.bodyAsText()}")
                    AppLogger.instance.logError(TAG, "Unknown error received", error)
                    Response(errorType = ErrorType.Generic, exception = error)
                }
            }
        }
    }


    /**
     * Annotated fields use snake_case JSON names under Gson, and the others keep their property
     * names. Because this is a data class, copy lets send log a masked version while the sent body
     * stays unchanged.
     */
    data class OAuthRequestBody(
        @SerializedName("client_id")
        val clientId: String,

        @SerializedName("client_secret")
        val clientSecret: String,

        @SerializedName("grant_type")
        val grantType: OAuthGrantType,

        val scope: String?,

        val username: String?,

        val password: String?,

        @SerializedName("refresh_token")
        val refreshToken: String?
    )
}
