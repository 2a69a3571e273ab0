package app.reflect.enhancement

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.PredefinedEnhancementInfoKt
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureEnhancementBuilder

/**
 * Two lambdas sharing one class; [kind] 0 builds an array type from the module's built-ins,
 * any other value adds qualifiers for the type named by [captured].
 */
class JavaQualifierEnhancer(@JvmField val captured: Any?, @JvmField val kind: Int) :
    Function1<Any?, Any?>
{
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val module = input as ModuleDescriptor
                return module.r().h((captured as KotlinBuiltIns).v())
            }
            else -> {
                val builder = input as SignatureEnhancementBuilder.ClassEnhancementBuilder.FunctionEnhancementBuilder
                val type = captured as String
                builder.a(type, PredefinedEnhancementInfoKt.b)
                builder.a(type, PredefinedEnhancementInfoKt.b)
                return Unit
            }
        }
    }
}
