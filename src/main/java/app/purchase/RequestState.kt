package app.purchase

import app.domain.ErrorType

/**
 * Each state is a data object, so there is only one instance of it.
 */
sealed class RequestState {
    /**
     * ongoingStep lives on that single instance, so a change is seen by every holder of Ongoing.
     */
    data object Ongoing: RequestState() {
        var ongoingStep: OngoingStep = OngoingStep.CustomerDetails
    }
    data object Error: RequestState() {
        var errorKind: ErrorType = ErrorType.Generic
    }

    data object Success: RequestState()
    data object Cancelled: RequestState()
}
