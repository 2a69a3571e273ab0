package app.dorrotix

import androidx.lifecycle.ViewModel
import app.domain.Station
import app.host.PreferencesWriter
import app.push.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.mapNotNull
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
    /** The status read as the older class of the same persisted codes (FailureCause: 5, TimeoutCause, is a ride in progress). */
    val takeABikeFlow = statusFlow.mapNotNull { FailureCause.UnknownCause().create(it.code, it.value?.code) }

    /** Sets the status of the cause's persisted code: TimeoutCause (5) is Success, a ride in progress. */
    fun onFailureCause(cause: FailureCause) {
        TakeABikeStatus.decode(cause.encode())?.let(::setStatus)
    }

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
