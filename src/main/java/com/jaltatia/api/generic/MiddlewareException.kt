package com.jaltatia.api.generic

import status.AccessModeStore
import com.jaltatia.api.MiddlewareApiEndpoint

/**
 * The message is the reason's constant name, or null when there is no reason. As a data class,
 * equality compares endpoint, status and reason.
 */
data class MiddlewareException(
  val endpoint: MiddlewareApiEndpoint,
  val status: AccessModeStore,
  val reason: MiddlewareExceptionReason?
) : Exception(reason?.name)
