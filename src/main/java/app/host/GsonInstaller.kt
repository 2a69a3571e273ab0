/*
 * Builds a Gson instance with every registered deserializer and installs it in Ktor content
 * negotiation for JSON.
 */
package app.host

import com.google.gson.GsonBuilder
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.contentnegotiation.JsonContentTypeMatcher
import io.ktor.http.ContentType
import io.ktor.http.ContentTypeMatcher
import io.ktor.serialization.gson.GsonConverter

class GsonInstaller : Function1<ContentNegotiationConfig, Unit> {
    override fun invoke(request: ContentNegotiationConfig) {
        val registrar = GsonDeserializerRegistrar()
        val contentType = ContentType.Application.Json
        val builder = GsonBuilder()
        // The deserializers must be added before create, because the resulting Gson cannot be
        // changed afterwards.
        registrar.invoke(builder)
        val gson = builder.create()
        val converter = GsonConverter(gson)
        // Chooses how incoming content types are matched for this converter
        val matcher: ContentTypeMatcher = if (contentType == ContentType.Application.Json) JsonContentTypeMatcher else object : ContentTypeMatcher {
            override fun contains(received: ContentType): Boolean = received.match(contentType)
        }
        request.register(contentType, converter, matcher) {}
    }
}
