package app.http.serialization

import Sb.f_2
import Pb.d_2
import Pb.e_2
import kotlin.reflect.KClass

public class ContentNegotiationConfig {
    /**
     * Merges defaultTypes and commonTypes into one mutable set, so a type listed in both is kept
     * once.
     */
    internal val serializableTypes: Set<KClass<*>> = (defaultTypes + commonTypes).toMutableSet()

    /**
     * Each registered content entry; read when the plugin is installed.
     */
    internal val handlers: ArrayList<ContentEntry> = arrayListOf()

    class ContentEntry(val payload: f_2, val contentTypeToSend: d_2, val charset: e_2)
}
