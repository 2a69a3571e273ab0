/*
 * Sends one authenticated HTTP call to the middleware API and wraps the outcome in a Response that
 * holds a value, an ErrorType or an exception. MiddlewareRequest picks a bearer token, logs the
 * call, then builds and executes it on the IO dispatcher. It maps the status: success bodies are
 * deserialized into responseClass, a 401 triggers at most one retry with a refreshed token, and
 * 404 and other failures become a MiddlewareException or the caught exception. The token field is
 * shared between the first attempt and the retry, because the refresh call receives the previous
 * token.
 */
package com.jaltatia.api.generic

import app.push.AppLogger
import app.push.NotificationSettings
import com.jaltatia.SmartbikeApplication
import com.jaltatia.api.MiddlewareApiEndpoint
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.path
import io.ktor.http.takeFrom
import io.ktor.util.reflect.TypeInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import preferences.AppPreferences
import preferences.PreferenceGroup
import app.domain.ErrorType
import app.domain.Response
import kotlin.Pair
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.KClass
import kotlin.text.Charsets

/**
 * T must match responseClass, because response bodies are cast to T unchecked.
 */
class MiddlewareRequest<T : Any>(
    private val method: HttpMethod,
    private val endpoint: MiddlewareApiEndpoint,
    private val responseClass: KClass<T>,
    private val query: List<Pair<String, String>>? = null,
    private val body: Any? = null,
    private val useSavedTokenForUnregisterDeviceCall: Boolean = false,
) {
    /**
     * Holds the token used by the latest send, so the recursive retry can pass it to refreshToken.
     */
    private var token: String? = null

    /**
     * The suppression covers the casts to T, which hold only while T matches responseClass.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun send(secondAttemptWithTokenRefresh: Boolean = false): Response<T> {
        val logPrefix = if (secondAttemptWithTokenRefresh) "[Second attempt] " else ""

        // The saved unregister token takes priority and is never refreshed; otherwise a retry
        // refreshes the previous token, passing true when the endpoint does not require a user
        // token.
        token = if (useSavedTokenForUnregisterDeviceCall) {
            AppPreferences.Helper.getString(PreferenceGroup.TokensGroup.unrecUserToken)
        } else if (secondAttemptWithTokenRefresh) {
            NotificationSettings.refreshToken(token, !endpoint.requiresUserToken)
        } else {
            if (endpoint.requiresUserToken) {
                NotificationSettings.getUserToken()
            } else {
                NotificationSettings.getClientToken()
            }
        }

        // A missing token returns Credentials before any network work is done.
        if (token == null) {
            AppLogger.logDebug(TAG, "${logPrefix}No token available")

            return Response(null, ErrorType.Credentials, null)
        }

        if (body == null) {
            AppLogger.log(TAG, "${logPrefix}${method.value} request to '${endpoint.finalPart}' without body", null)
        } else {
            AppLogger.log(TAG, "${logPrefix}${method.value} request to '${endpoint.finalPart}' with body:\n", body.toString())
        }

        return withContext(Dispatchers.IO) {
            val httpResponse = try {
                val httpClient = SmartbikeApplication.httpClient
                HttpStatement(HttpRequestBuilder().apply {
                    // takeFrom copies the base URL first, and path then sets the segments, giving
                    // for example /api/en/v3/<finalPart> when the default locale language is en.
                    url.takeFrom(MiddlewareApiEndpoint.baseUrl("https://api.middleware.example"))
                    method = this@MiddlewareRequest.method
                    // The early return on a null token makes the assertion hold here.
                    header(HttpHeaders.Authorization, "Bearer ${token!!}")
                    url {
                        path("api", SmartbikeApplication.defaultLocale.language, "v3", endpoint.finalPart)
                        // Each pair is appended, so duplicate keys produce repeated parameters
                        // rather than replacing each other.
                        query?.let {
                            it.forEach { parameter ->
                                parameters.append(parameter.first, parameter.second)
                            }
                        }
                    }

                    // The JSON content type is only set when a body exists, so bodiless requests
                    // carry no Content-Type header.
                    if (this@MiddlewareRequest.body != null) {
                        contentType(ContentType.Application.Json)
                        setBody(this@MiddlewareRequest.body)
                    }
                }, httpClient).execute()
            } catch (exception: CancellationException) {
                // Cancellation is caught ahead of the general Exception so it maps to Cancelled
                // instead of Generic; it is returned as a Response, not rethrown.
                AppLogger.logInfo(TAG, "${logPrefix}${method.value} request to '${endpoint.finalPart}' was cancelled")

                return@withContext Response(null, ErrorType.Cancelled, null)
            } catch (exception: Exception) {
                AppLogger.logDebug(TAG, "${logPrefix}${method.value} request to '${endpoint.finalPart}' failed")

                return@withContext Response(null, ErrorType.Generic, exception)
            }

            when {
                httpResponse.status.isSuccess() -> {
                    // Matching on the qualified name skips reading the body entirely and returns a
                    // fresh EmptyApiModel.
                    if (responseClass.qualifiedName == EmptyApiModel::class.qualifiedName) {
                        AppLogger.log(TAG, "${logPrefix}Response from '${endpoint.finalPart}': null", null)

                        Response(EmptyApiModel() as T, null, null)
                    } else {
                        try {
                            AppLogger.log(TAG, "${logPrefix}Response from '${endpoint.finalPart}':\n", httpResponse.bodyAsText(Charsets.UTF_8))

                            // A body that fails to read or deserialize into responseClass is
                            // caught below and returned as Generic with that exception.
                            Response(httpResponse.call.body(TypeInfo(responseClass, null)) as T, null, null)
                        } catch (exception: Exception) {
                            AppLogger.logError(TAG, "${logPrefix}Error parsing response body from ${endpoint.finalPart}", exception)

                            Response(null, ErrorType.Generic, exception)
                        }
                    }
                }
                httpResponse.status == HttpStatusCode.Unauthorized -> {
                    // The retry happens only once: the recursive call passes true, so a second 401
                    // returns Credentials, and saved-token calls never retry.
                    if (secondAttemptWithTokenRefresh || useSavedTokenForUnregisterDeviceCall) {
                        AppLogger.logDebug(TAG, "${logPrefix}Unauthorized error received from ${endpoint.finalPart}")

                        Response(null, ErrorType.Credentials, null)
                    } else {
                        // Retry once with a refreshed token
                        send(true)
                    }
                }
                httpResponse.status == HttpStatusCode.NotFound -> {
                    AppLogger.logDebug(TAG, "${logPrefix}Not found error received from ${endpoint.finalPart}")

                    // A 404 does not parse the body, so the MiddlewareException is built with a
                    // null reason.
                    Response(null, ErrorType.Generic, MiddlewareException(endpoint, httpResponse.status, null))
                }
                else -> {
                    try {
                        AppLogger.logNoSecret(TAG, """${logPrefix}Error response from '${endpoint.finalPart}':
${httpResponse.bodyAsText(Charsets.UTF_8)}""")

                        // Other statuses expect a MiddlewareExceptionResponse body whose reason is
                        // passed into MiddlewareException; if parsing fails, the parse exception
                        // is returned instead of the status.
                        val errorResponse = httpResponse.call.body(TypeInfo(MiddlewareExceptionResponse::class, null)) as MiddlewareExceptionResponse

                        Response(null, ErrorType.Generic, MiddlewareException(
                            endpoint,
                            httpResponse.status,
                            errorResponse.exception.details.reason
                        ))
                    } catch (exception: Exception) {
                        AppLogger.logError(TAG, "${logPrefix}Error parsing error response from ${endpoint.finalPart}", exception)

                        Response(null, ErrorType.Generic, exception)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "MiddlewareRequest"
    }
}
