/*
 * A function from FqName to a new EmptyPackageFragmentDescriptor, built from the held
 * NotFoundClasses' b member and the given name. Each call creates a new descriptor.
 */
package reflection.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.NotFoundClasses
import kotlin.reflect.jvm.internal.impl.descriptors.impl.EmptyPackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName

class EmptyPackageFragmentFactory(private val notFoundClasses: NotFoundClasses) : (FqName) -> EmptyPackageFragmentDescriptor {
    override fun invoke(p1: FqName): EmptyPackageFragmentDescriptor = EmptyPackageFragmentDescriptor(notFoundClasses.b, p1)
}
