/*
 * Function object that maps a declaration descriptor to its containing declaration, which may be
 * null.
 */
package descriptor.mapping

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor

object DescriptorParentMapper : (DeclarationDescriptor) -> DeclarationDescriptor? {
    override fun invoke(descriptor: DeclarationDescriptor): DeclarationDescriptor? {
        return descriptor.containingDeclaration
    }
}
