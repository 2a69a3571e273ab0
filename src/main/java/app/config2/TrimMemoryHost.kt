/*
 * Declares registration and removal of listeners that receive integer trim-memory levels.
 */
package app.config2

import androidx.core.util.Consumer as Listener

interface TrimMemoryHost {
    fun addOnTrimMemoryListener(callback: Listener<Int>)
    fun removeOnTrimMemoryListener(callback: Listener<Int>)
}
