/*
 * A predicate, callable as a function, that is true only for declaration descriptors that are
 * CallableDescriptor instances.
 */
package reflection.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor

object CallableDescriptorFilter : (DeclarationDescriptor) -> Boolean {
    override fun invoke(p1: DeclarationDescriptor): Boolean = p1 is CallableDescriptor
}
