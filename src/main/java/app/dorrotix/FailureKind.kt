package app.dorrotix

import preferences.CodeProvider

/**
 * Why taking or returning a bike failed. The code is the ordinal, which FailureCause.create reads
 * back, so the order is kept.
 */
enum class FailureKind(val messageResId: Int) : CodeProvider {
    Generic(R.string.take_bike_error_generic),
    SlotNotAssigned(R.string.take_bike_error_slot_not_assigned),
    UnknownFinalization(R.string.take_bike_error_unknown_finalization),
    AccessModeNoApp(R.string.take_bike_error_access_mode_not_app),
    DeviceNotEnabled(R.string.take_bike_error_device_not_enabled);

    override val code: Int get() = ordinal
}
