package app.dorrotix

import app.domain.ErrorCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Waits 30000 ms. If the status is still Refreshing, no slot was assigned, so the wait is ended as
 * a failure.
 */
suspend fun CoroutineScope.slotAssignmentTimeoutCoroutine(viewModel: TakeABikeViewModel){
    val timeoutMillis = 30000L
    delay(timeoutMillis)
    //If no slot has been assigned in 30 seconds, we cancel the process.
    if(this.isActive && viewModel.sharedViewModel.statusFlow.value is TakeABikeStatus.Refreshing){
        // Removes the listener first, so no further snapshots reach realtimeListener after the
        // failure is reported.
        viewModel.disconnectFromRealtimeDatabase()
        viewModel.handleEvent(TakeABikeStatus.Failed(FailureKind.SlotNotAssigned, ErrorCode.DorroTixSlotNotAssigned))
    }
}
