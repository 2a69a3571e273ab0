/*
 * A function that ignores the given ClassId and always returns 0.
 */
package reflection.descriptors

import kotlin.reflect.jvm.internal.impl.name.ClassId

object ZeroForClassId : (ClassId) -> Int {
    override fun invoke(p1: ClassId): Int = 0
}
