/*
 * Wraps one descriptor-utility call as a function object that maps a callable member descriptor to
 * a nullable list of callable member descriptors.
 */
package descriptor.mapping

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt

class CallableOverriddenMapper : (CallableMemberDescriptor) -> List<CallableMemberDescriptor>?  {
    override fun invoke(descriptor: CallableMemberDescriptor): List<CallableMemberDescriptor>? {
        return DescriptorUtilsKt.l(descriptor)
    }
}
