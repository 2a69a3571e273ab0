/*
 * Nested exception, details and reason levels let a layered error body map onto a single reason
 * value.
 */
package com.jaltatia.api.generic

data class MiddlewareExceptionResponse(
  val exception: MiddlewareExceptionResponseExceptionObject
) {

  data class MiddlewareExceptionResponseExceptionObject(
    val details: MiddlewareExceptionDetails
  )

  data class MiddlewareExceptionDetails(
    val reason: MiddlewareExceptionReason
  )
}
