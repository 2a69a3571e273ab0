/*
 * Sets a float value on the marker held by a MarkerItem through the marker's delegate, and
 * rethrows any RemoteException as the unchecked RuntimeRemoteException.
 */
package app.mapview

import android.os.RemoteException
import com.google.android.gms.maps.model.RuntimeRemoteException

class FloatPropertyUpdater : Function2<MarkerItem, Float, Unit> {
    override fun invoke(clusterItem: MarkerItem, value: Float) {
        val marker = clusterItem.marker
        try {
            marker.delegate.zzp(value)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
    }
}
