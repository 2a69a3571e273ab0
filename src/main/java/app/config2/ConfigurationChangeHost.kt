/*
 * Declares how listeners for configuration changes are registered with a host and later removed.
 */
package app.config2

import android.content.res.Configuration
import androidx.core.util.Consumer as Listener

interface ConfigurationChangeHost {
    fun addOnConfigurationChangedListener(callback: Listener<Configuration>)
    fun removeOnConfigurationChangedListener(callback: Listener<Configuration>)
}
