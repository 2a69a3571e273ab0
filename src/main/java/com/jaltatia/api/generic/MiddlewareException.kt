/*
 * An exception pairing an endpoint with an HTTP status and an optional reason, whose name becomes
 * the message (null without a reason).
 */
package com.jaltatia.api.generic

import io.ktor.http.HttpStatusCode
import com.jaltatia.api.MiddlewareApiEndpoint

data class MiddlewareException(
  val endpoint: MiddlewareApiEndpoint,
  val status: HttpStatusCode,
  val reason: MiddlewareExceptionReason?
) : Exception(reason?.name)
