/*
 * A TimerTask tick that recomputes the whole seconds left until the view model's timeout and
 * writes them into the countdown screen state. Once that value drops below zero, it flags
 * refreshing, launches the extra-time wait job as timeoutJob and cancels itself so no further
 * ticks run.
 */
package app.dorrotix

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import app.push.AppLogger
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.TimerTask

class CountdownTimerTask(private val viewModel: TakeABikeViewModel) : TimerTask() {

    override fun run() {
        // Integer division truncates toward zero, so 1500 ms left gives 1 and -900 ms gives 0; the
        // value turns negative only a full second past the timeout, and a null timeout gives 0.
        val value = viewModel.timeoutMillis?.let { timeout ->
            (timeout - SystemClock.elapsedRealtime()).toInt() / 1000
        } ?: 0
        viewModel.uiState.update {
            it.copy(
                uiStateCountdownScreen = it.uiStateCountdownScreen?.copy(countdownValue = value),
                isRefreshing = value < 0
            )
        }
        // Check for the amount of time left to the slot
        if (value < 0) {
            AppLogger.logInfo("TakeABikeViewModel", "countdownValue less than 0, starting extra time job")

            AppLogger.log("TakeABikeViewModel", "startWaitingExtraTimeJob()", null)
            viewModel.timeoutJob = viewModel.viewModelScope.launch {
                ExtraTimeWaitJob(viewModel).run(this)
            }

            this.cancel()
        }
    }
}
