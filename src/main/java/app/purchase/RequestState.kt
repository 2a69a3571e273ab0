package app.purchase

import app.domain.ErrorCode
import app.domain.ErrorType

/**
 * State of the purchase flow, shared by its screens through PurchaseSharedViewModel.
 */
sealed class RequestState {
    /**
     * ongoingStep lives on that single instance, so a change is seen by every holder of InProgress.
     */
    data object InProgress: RequestState() {
        var ongoingStep: PurchaseStep = PurchaseStep.CustomerDetails
    }
    data class Failed(
        val errorKind: ErrorType = ErrorType.Generic,
        val errorCode: ErrorCode? = null,
    ): RequestState() {
        constructor(errorCode: ErrorCode, errorKind: ErrorType) : this(errorKind, errorCode)
    }

    data object Succeeded: RequestState()
    data object Cancelled: RequestState()
}
