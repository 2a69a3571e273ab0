/*
 * Models why an operation failed as a coded value. Codes 0, 2, 3, 5, 6 and 7 map to plain
 * subclasses, and codes 1, 4 and 8 map to subclasses that carry an enum as their value. create
 * rebuilds an instance from a code and an optional enum index.
 */
package app.dorrotix

import preferences.CodeProvider
import preferences.CodedValue

import app.domain.ErrorCode

sealed class FailureCause(
    code: Int,
    value: CodeProvider?,
) : CodedValue(code, value) {
    /**
     * Codes 1, 4 and 8 use eventCode as an index into their enum's entries. A null eventCode gives
     * null, and an index outside entries throws. Any unmatched code, 0 included, gives
     * UnknownCause.
     */
    fun create(
        i: Int,
        eventCode: Int?,
    ) = when (i) {
        7 -> {
            CancelCause()
        }

        2 -> {
            NetworkCause()
        }

        3 -> {
            AuthCause()
        }

        5 -> {
            TimeoutCause()
        }

        6 -> {
            EmptyCause()
        }

        1 -> {
            eventCode?.let {
                RouteCause(RouteEvent.entries[it])
            }
        }

        8 -> {
            eventCode?.let {
                // The payload is always null here, since create has no source for it.
                StationCause(
                    FailureKind.entries[it],
                    null,
                )
            }
        }

        4 -> {
            eventCode?.let {
                BikeCause(BikeReturnEvent.entries[it])
            }
        }

        else -> {
            UnknownCause()
        }
    }

    class UnknownCause : FailureCause(0, null)

    class CancelCause : FailureCause(7, null)

    class NetworkCause : FailureCause(2, null)

    class AuthCause : FailureCause(3, null)

    class EmptyCause : FailureCause(6, null)

    class TimeoutCause : FailureCause(5, null)

    class StationCause(
        val cause: FailureKind,
        val payload: ErrorCode?,
    ) : FailureCause(8, cause) {
        override val value: CodeProvider? get() = cause
    }

    class BikeCause(
        val cause: BikeReturnEvent,
    ) : FailureCause(4, cause) {
        override val value: CodeProvider get() = cause
    }

    class RouteCause(
        val cause: RouteEvent,
    ) : FailureCause(1, cause) {
        override val value: CodeProvider get() = cause
    }
}
