/*
 * A function that builds a NotFoundClasses.MockClassDescriptor for a request, using the request's
 * a as the class id and its b as the type parameters.
 */
package reflection.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.NotFoundClasses
import qc.q_2

class MockClassDescriptorFactory(private val notFoundClasses: NotFoundClasses) : (NotFoundClasses.a_2) -> NotFoundClasses.MockClassDescriptor {
    override fun invoke(request: NotFoundClasses.a_2): NotFoundClasses.MockClassDescriptor {
        val classId = request.a
        // When classId.c is true, it throws UnsupportedOperationException instead of building a
        // descriptor.
        if (classId.c) {
            throw UnsupportedOperationException("Unresolved local class: $classId")
        } else {
            val typeParameters = request.b
            // If classId.e() is non-null, the container comes from notFoundClasses.a. Otherwise it
            // comes from notFoundClasses.c invoked with classId.a. The last constructor argument
            // falls back to 0 when q_2.E returns null.
            val packageFragmentDescriptor = classId.e()?.let { notFoundClasses.a(it, q_2.y(typeParameters)) }
                ?: notFoundClasses.c.invoke(classId.a)
            return NotFoundClasses.MockClassDescriptor(
                notFoundClasses.a,
                packageFragmentDescriptor,
                classId.f(),
                classId.g(),
                q_2.E(typeParameters) ?: 0,
            )
        }
    }
}
