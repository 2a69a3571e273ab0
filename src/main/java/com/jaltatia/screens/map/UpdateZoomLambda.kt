package com.jaltatia.screens.map

import androidx.compose.runtime.MutableState
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState

/**
 * Despite its name, this changes only the bearing.
 */
class UpdateZoomLambda(private val bearing: Float,
    private val followMyLocation: MutableState<Boolean>,
    private val cameraController: CameraPositionState){

    suspend operator fun invoke() {
        if (!followMyLocation.value) {
            return
        }
        val previous: CameraPosition? = cameraController.position
        Preconditions.checkNotNull(previous, "previous must not be null.")
        // Keeps the current target, zoom and tilt and swaps in the new bearing. It does not
        // animate.
        val newPosition = CameraPosition(
            previous!!.target,
            previous.zoom,
            previous.tilt,
            bearing
        )
        val updatedCameraState = CameraUpdateFactory.newCameraPosition(newPosition)
        cameraController.move(updatedCameraState)
    }
}
