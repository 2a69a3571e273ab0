package app.domain

import com.google.android.gms.maps.GoogleMap
import preferences.CodeProvider

/** The map look chosen in settings; the setting stores its code, gMapType is the map's own constant. */
enum class MapTypeSetting(override val code: Int, val gMapType: Int) : CodeProvider {
    Normal(0, GoogleMap.MAP_TYPE_NORMAL),
    Satellite(1, GoogleMap.MAP_TYPE_SATELLITE),
    Hybrid(2, GoogleMap.MAP_TYPE_HYBRID),
}
