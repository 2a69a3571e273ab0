/*
 * Forwards each value into the MediatorLiveData, except that while the shared skip flag is set it
 * drops one value and clears the flag.
 */
package app.util2

import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

class SkipFirstForwarder(
        private val skipFlag: Ref.BooleanRef,
        private val liveData: MediatorLiveData<Any?>
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        if (skipFlag.element) {
            skipFlag.element = false
        } else {
            liveData.value = value
        }
    }
}
