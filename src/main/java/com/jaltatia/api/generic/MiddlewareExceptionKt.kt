/*
 * Reports whether a response's exception is a MiddlewareException with status 404.
 */
package com.jaltatia.api.generic

import io.ktor.http.HttpStatusCode
import app.domain.Response

fun <T> Response<T>.isNotFoundError(): Boolean {
  // Any other exception type, or none, casts to null, so the check yields false.
  val requestException = exception as? MiddlewareException
  return requestException?.status == HttpStatusCode.NotFound
}
