/*
 * Timer task that stores in routeTime the milliseconds on the elapsedRealtime clock since the view
 * model's lastFixTime.
 */
package app.map.callbacks

import android.os.SystemClock
import com.jaltatia.screens.map.MapViewModel
import kotlinx.coroutines.flow.update
import java.util.TimerTask

class ElapsedTimeTask(private val viewModel: MapViewModel) : TimerTask() {
    override fun run() {
        viewModel.mutableUiState.update { it.copy(routeTime = SystemClock.elapsedRealtime() - (viewModel.lastFixTime ?: 0L)) }
    }
}
