/*
 * A predicate, usable as a function, that accepts every declaration descriptor that is not a
 * ConstructorDescriptor.
 */
package reflection.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor

object NonConstructorFilter : (DeclarationDescriptor) -> Boolean {
    override fun invoke(p1: DeclarationDescriptor): Boolean = p1 !is ConstructorDescriptor
}
