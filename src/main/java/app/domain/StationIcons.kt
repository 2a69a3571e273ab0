/*
 * Chooses a drawable for a station from its status through an extension function scoped to this
 * object. The four operative-but-unusable statuses share the closed icon, and each maintenance
 * status has its own icon.
 */
package app.domain

import app.util.IconProvider
import com.google.android.gms.internal.measurement.zzng
import com.jaltatia.R

internal object StationIcons : IconProvider {
    /**
     * The when is an expression with no else branch, so every StationStatus value must have a
     * branch here for the code to compile.
     */
    fun Station.iconResource(filter: StationFilter) = when(stationStatus){
        StationStatus.OperativeAvailableBikes -> R.drawable.ic_station_available
        StationStatus.OperativeClosed, StationStatus.OperativeNoBikes, StationStatus.OperativeNoSlots, StationStatus.OperativeTempUnavailable -> R.drawable.ic_station_closed
        StationStatus.MaintenanceOperative -> R.drawable.ic_station_maintenance_available
        StationStatus.MaintenanceNotOperative -> R.drawable.ic_station_maintenance
    }

    override fun zza(): Any = zzng.zzn().toInt()
}
