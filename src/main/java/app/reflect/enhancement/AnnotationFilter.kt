/*
 * Casts its argument to Annotations and returns CollectionsUtils.collect of it; any other
 * argument, including null, throws.
 */
package app.reflect.enhancement

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import reflect.CollectionsUtils

object AnnotationFilter :
    Function1<Any?, Any?>
{
    override fun invoke(input: Any?): Any? {
        val annotations = input as Annotations
        return CollectionsUtils.collect(annotations)
    }

}
