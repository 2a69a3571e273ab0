/*
 * Reads the handler list and type set from the scope's config, then registers request and response
 * body handlers sharing both collections.
 */
package app.http.serialization

import Fb.c_2
import Fb.r_2
import Fb.u_2

class PluginInstaller : (c_2) -> Unit {
    override fun invoke(scope: c_2) {
        // The cast throws ClassCastException if b holds any other type.
        val config = scope.b as ContentNegotiationConfig
        val converters = config.handlers
        val serializableTypes = config.serializableTypes

        scope.a(
            r_2.a,
            RequestBodyHandler(scope, converters, serializableTypes)
        )

        scope.a(
            u_2.a,
            ResponseBodyHandler(scope, converters, serializableTypes)
        )
    }
}
