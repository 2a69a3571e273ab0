package app.dorrotix

import app.domain.ErrorCode
import preferences.CodeProvider
import preferences.CodedValue

/**
 * Where taking a bike stands, shared by the take-a-bike, ride status, map and login screens and
 * persisted as "<code>_<value code>" (CodedValue.encode), so a restarted app resumes it. The error
 * code of Failed is not persisted.
 */
sealed class TakeABikeStatus(code: Int, value: CodeProvider? = null) : CodedValue(code, value) {
    class Idle : TakeABikeStatus(0)
    class Loading : TakeABikeStatus(1)
    /** The start request was accepted; waiting for the station to open a slot. */
    class Refreshing : TakeABikeStatus(2)
    /** A slot is open and counting down. */
    class Ongoing : TakeABikeStatus(3)
    class Ready : TakeABikeStatus(4)
    /** The bike was taken: a ride is in progress. */
    class Success : TakeABikeStatus(5)
    class Completed : TakeABikeStatus(6)
    class CoolOff : TakeABikeStatus(7)
    class ExtraTime : TakeABikeStatus(8)
    class AlreadyOnRide : TakeABikeStatus(9)
    class NotAllowed(val reason: NotAllowedReason) : TakeABikeStatus(10, reason)
    class Cancelled(val event: BikeReturnEvent) : TakeABikeStatus(11, event)
    class Failed(val kind: FailureKind, val error: ErrorCode?) : TakeABikeStatus(12, kind)

    override fun toString(): String = javaClass.simpleName + (value?.let { "($it)" } ?: "")

    companion object {
        /** Reads back what encode() wrote; null for an absent or unknown value. */
        fun decode(encoded: String?): TakeABikeStatus? {
            val parts = encoded?.split("_") ?: return null
            val valueCode = parts.getOrNull(1)?.toIntOrNull()
            return when (parts[0].toIntOrNull()) {
                0 -> Idle()
                1 -> Loading()
                2 -> Refreshing()
                3 -> Ongoing()
                4 -> Ready()
                5 -> Success()
                6 -> Completed()
                7 -> CoolOff()
                8 -> ExtraTime()
                9 -> AlreadyOnRide()
                10 -> NotAllowedReason.entries.getOrNull(valueCode ?: -1)?.let { NotAllowed(it) }
                11 -> BikeReturnEvent.entries.getOrNull(valueCode ?: -1)?.let { Cancelled(it) }
                12 -> FailureKind.entries.getOrNull(valueCode ?: -1)?.let { Failed(it, null) }
                else -> null
            }
        }
    }
}
