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
        val endClassifier = it.constructor.declarationDescriptor

        // A null classifier gives false. Otherwise only a type parameter whose g_5() is a
        // TypeAliasDescriptor passes.
        return if (endClassifier != null) (endClassifier is TypeParameterDescriptor && endClassifier.containingDeclaration is TypeAliasDescriptor)
        else {
            false
        }
    }
}
