/*
 * Passes on to the wrapped collector only values that are true, and drops false ones.
 */
package app.map.callbacks

import kotlinx.coroutines.flow.FlowCollector

class UpstreamFilterFlow<T>(private val upstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value as Boolean) {
            upstream.emit(value)
        }
    }
}
