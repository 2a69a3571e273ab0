/*
 * A Ktor engine capability marker that carries no configuration (Unit).
 */
package payment.sse

import io.ktor.client.engine.HttpClientEngineCapability

data object SSECapability : HttpClientEngineCapability<Unit>
