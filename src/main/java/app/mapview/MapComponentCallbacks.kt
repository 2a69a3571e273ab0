/*
 * Passes Android low-memory signals on to the map view delegate reached through the
 * MapViewHolder's controller, and ignores configuration changes. Nothing is passed on while the
 * controller's delegate is null, and a RemoteException is rethrown as the unchecked
 * RuntimeRemoteException.
 */
package app.mapview

import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.os.RemoteException
import app.maps.MapViewHolder
import com.google.android.gms.maps.model.RuntimeRemoteException

class MapComponentCallbacks(val mapViewHolder: MapViewHolder) : ComponentCallbacks {

    override fun onConfigurationChanged(newConfig: Configuration) {
        //ignore
    }

    override fun onLowMemory() {
        val delegate = mapViewHolder.controller.delegate
        if (delegate != null) {
            try {
                delegate.mapViewDelegate.onLowMemory()
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
    }

}
