package app.reflect.enhancement

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.PredefinedEnhancementInfoKt
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureEnhancementBuilder
import kotlin.reflect.jvm.internal.impl.name.FqName

/**
 * Two lambdas sharing one class; [kind] 0 looks up an annotation by the captured name,
 * any other value adds qualifiers to a function signature for the captured type.
 */
class AnnotationQualifierEnhancer(@JvmField val captured: Any?, @JvmField val kind: Int) :
    Function1<Any?, Any?>
{
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val annotations = input as Annotations
                return annotations.i(captured as FqName)
            }
            else -> {
                val builder = input as SignatureEnhancementBuilder.ClassEnhancementBuilder.FunctionEnhancementBuilder
                val type = captured as String
                builder.a(type, PredefinedEnhancementInfoKt.b)
                builder.a(type, PredefinedEnhancementInfoKt.b)
                builder.b(type, PredefinedEnhancementInfoKt.b)
                return Unit
            }
        }
    }
}
