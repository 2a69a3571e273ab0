package com.jaltatia.screens.map

import V7.b_2
import androidx.compose.runtime.MutableState
import com.google.android.gms.common.internal.q_2
import com.google.android.gms.maps.model.CameraPosition
import app.mapview.d_2

/**
 * Despite its name, this changes only the bearing.
 */
class UpdateZoomLambda(private val bearing: Float,
    private val followMyLocation: MutableState<Boolean>,
    private val cameraController: d_2){

    suspend operator fun invoke() {
        if (!followMyLocation.value) {
            return
        }
        val previous = cameraController.c.value as CameraPosition?
        q_2.k(previous, "previous must not be null.")
        // Keeps the current target, zoom and tilt and swaps in the new bearing. It does not
        // animate.
        val newPosition = CameraPosition(
            previous!!.target,
            previous.zoom,
            previous.tilt,
            bearing
        )
        val updatedCameraState = b_2.a(newPosition)
        cameraController.d(updatedCameraState)
    }
}
