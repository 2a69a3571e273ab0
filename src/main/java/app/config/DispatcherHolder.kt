/*
 * Bundles the supplied f_2 with Dispatchers.IO as its coroutine dispatcher.
 */
package app.config

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import n4.f_2

class DispatcherHolder(val client: f_2) {
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
}
