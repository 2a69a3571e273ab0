/*
 * Casts the descriptor to CallableDescriptor, which throws ClassCastException for anything else,
 * then passes its type parameters to q_2.w.
 */
package reflection.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import qc.q_2

object TypeParametersExtractor : (DeclarationDescriptor) -> Any? {
    override fun invoke(descriptor: DeclarationDescriptor): Any? = q_2.w((descriptor as CallableDescriptor).typeParameters)
}
