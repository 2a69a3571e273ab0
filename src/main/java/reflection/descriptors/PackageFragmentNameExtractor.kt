/*
 * A function that maps a package fragment descriptor to its fqName, typed as Any?.
 */
package reflection.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor

object PackageFragmentNameExtractor : (PackageFragmentDescriptor) -> Any? {
    override fun invoke(p1: PackageFragmentDescriptor): Any? = p1.fqName
}
