package app.dorrotix

import androidx.lifecycle.ViewModel
import app.domain.Station
import app.host.PreferencesWriter
import app.push.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import preferences.AppPreferences
import preferences.PreferenceGroup

class SharedTakeABikeViewModel : ViewModel() {
    @JvmField var requestState: Station? = null
    /**
     * Starts from the persisted status, falling back to Loading when none is stored, so a
     * restarted app resumes the last known status.
     */
    private val mutableStatus = MutableStateFlow<TakeABikeStatus>(
        TakeABikeStatus.decode(AppPreferences.Helper.getString(PreferenceGroup.TakeABikeGroup.status)) ?: TakeABikeStatus.Loading()
    )
    val statusFlow = mutableStatus.asStateFlow()

    fun setStatus(status: TakeABikeStatus) {
        AppLogger.log("SharedTakeABikeViewModel", "Change Take a bike status to $status", null)
        // The flow is set before the write, so collectors see the change even before it is
        // persisted.
        mutableStatus.value = status
        // persist the new status so it survives a restart
        val key = PreferenceGroup.TakeABikeGroup.status
        PreferencesWriter.write(AppPreferences.instance.context, key.group.name, 0, key to status)
    }
}
