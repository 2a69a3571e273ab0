/*
 * Observer for a MediatorLiveData source that drops one value while the shared skip flag is set
 * and clears the flag.
 */
package app.util2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

class FlagGatedObserver(
        private val skipFlag: Ref.BooleanRef,
        private val liveData: MediatorLiveData<Any?>,
        private val source: LiveData<*>
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // The flag is a shared Ref, so whoever created it sees the reset, and the next value goes
        // through.
        if (skipFlag.element) {
            skipFlag.element = false
        } else {
            // Forward a single value, then stop listening to the source.
            liveData.value = value
            liveData.removeSource(source)
        }
    }
}
