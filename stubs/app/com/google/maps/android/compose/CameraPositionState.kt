// Stand-in for maps-compose's CameraPositionState and rememberCameraPositionState: the camera of a GoogleMap composable.
package com.google.maps.android.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

class CameraPositionState(position: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)) {
    private var rawPosition by mutableStateOf(position)
    private var map: GoogleMap? = null
    private val pending = ArrayList<CameraUpdate>()

    /** The camera now; setting it moves the map without animation. */
    var position: CameraPosition
        get() = rawPosition
        set(value) {
            val m = map
            if (m == null) rawPosition = value else m.moveCamera(CameraUpdateFactory.newCameraPosition(value))
        }

    /** Moves the camera at once; before the map exists the move waits for it. */
    fun move(update: CameraUpdate) {
        val m = map
        if (m == null) pending.add(update) else m.moveCamera(update)
    }

    /** The stand-in map does not animate: the camera jumps to the end of the move. */
    suspend fun animate(update: CameraUpdate, durationMs: Int = Int.MAX_VALUE) {
        move(update)
    }

    internal fun attach(map: GoogleMap) {
        this.map = map
        map.moveCamera(CameraUpdateFactory.newCameraPosition(rawPosition))
        map.setOnCameraMoveListener { rawPosition = map.cameraPosition }
        pending.forEach { map.moveCamera(it) }
        pending.clear()
        rawPosition = map.cameraPosition
    }

    internal fun detach(map: GoogleMap) {
        if (this.map === map) {
            map.setOnCameraMoveListener(null)
            this.map = null
        }
    }
}

@Composable
fun rememberCameraPositionState(
    key: String? = null,
    init: CameraPositionState.() -> Unit = {},
): CameraPositionState = remember(key) { CameraPositionState().apply(init) }
