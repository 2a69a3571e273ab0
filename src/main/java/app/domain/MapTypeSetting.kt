package app.domain

import com.google.android.gms.maps.GoogleMap
import com.jaltatia.R
import preferences.CodeProvider

/** The map look chosen in settings; the setting stores its code, gMapType is the map's own constant. */
enum class MapTypeSetting(override val code: Int, val gMapType: Int) : CodeProvider {
    Normal(0, GoogleMap.MAP_TYPE_NORMAL),
    Satellite(1, GoogleMap.MAP_TYPE_SATELLITE),
    Hybrid(2, GoogleMap.MAP_TYPE_HYBRID),
    ;

    /** The choice's label in the settings picker. */
    val titleRes: Int
        get() = when (this) {
            Normal -> R.string.settings_map_normal
            Satellite -> R.string.settings_map_satellite
            Hybrid -> R.string.settings_map_hybrid
        }
}
