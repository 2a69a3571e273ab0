/*
 * Engine capability key whose configuration type is Unit, so it carries no settings.
 */
package app.websocket

import io.ktor.client.engine.HttpClientEngineCapability

data object WebSocketCapability : HttpClientEngineCapability<Unit>
