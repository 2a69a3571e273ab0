package app.types.filter

import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

/**
 * True when the type's classifier is a type alias or a type parameter.
 */
object TypeAliasOrParameterCheck
    : (UnwrappedType) -> Boolean {
        override fun invoke(it: UnwrappedType): Boolean {
            val endClassifier = it.constructor.declarationDescriptor
            // A null classifier gives false. Any other classifier passes only if it is a type
            // alias or a type parameter.
            return if (endClassifier != null)
                (endClassifier is TypeAliasDescriptor || endClassifier is TypeParameterDescriptor) else
                    false
        }
}
