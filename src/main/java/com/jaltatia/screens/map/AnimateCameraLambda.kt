package com.jaltatia.screens.map

import V7.b_2
import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.model.CameraPosition
import app.mapview.d_2

class AnimateCameraLambda(private val cameraController: d_2,
    private val cameraState: CameraPosition,
    private val followMyLocation: MutableState<Boolean>){

    /**
     * Does nothing while followMyLocation is false, leaving the camera where the user placed it.
     */
    suspend operator fun invoke() {
        if (!followMyLocation.value) {
            return
        }
        val cameraUpdate = b_2.a(cameraState)
        cameraController.b(cameraUpdate, 700)
    }
}
