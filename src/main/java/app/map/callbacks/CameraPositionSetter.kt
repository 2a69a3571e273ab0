package app.map.callbacks

import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState

/**
 * Initializer of a remembered [CameraPositionState]: moves the camera to the
 * captured [CameraPosition].
 */
class CameraPositionSetter(private val cameraPosition: CameraPosition) : (CameraPositionState) -> Unit {
    override fun invoke(state: CameraPositionState) {
        // Sets the position outright, without animation, when the state is first created.
        state.position = cameraPosition
    }
}
