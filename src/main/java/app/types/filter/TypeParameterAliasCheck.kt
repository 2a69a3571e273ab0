package app.types.filter

import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

/**
 * True when the type's classifier is a type parameter declared by a type alias.
 */
object TypeParameterAliasCheck
    : (UnwrappedType) -> Boolean {
    override fun invoke(it: UnwrappedType): Boolean {
        val endClassifier = it.U0().b()

        // A null classifier gives false. Otherwise only a type parameter whose g_5() is a
        // TypeAliasDescriptor passes.
        return if (endClassifier != null) (endClassifier is TypeParameterDescriptor && endClassifier.g_5() is TypeAliasDescriptor)
        else {
            false
        }
    }
}
