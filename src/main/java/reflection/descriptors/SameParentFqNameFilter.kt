/*
 * Accepts names whose direct parent equals parentFqName. With parent a.b, it accepts a.b.c but
 * rejects a.b.c.d and the root name.
 */
package reflection.descriptors

import kotlin.reflect.jvm.internal.impl.name.FqName

class SameParentFqNameFilter(private val parentFqName: FqName) : (FqName) -> Boolean {
    override fun invoke(p1: FqName): Boolean = !p1.isRoot && p1.parent() == parentFqName
}
