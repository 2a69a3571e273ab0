package com.jaltatia.screens.map

import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState

class AnimateCameraLambda(private val cameraController: CameraPositionState,
    private val cameraState: CameraPosition,
    private val followMyLocation: MutableState<Boolean>){

    /**
     * Does nothing while followMyLocation is false, leaving the camera where the user placed it.
     */
    suspend operator fun invoke() {
        if (!followMyLocation.value) {
            return
        }
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraState)
        cameraController.animate(cameraUpdate, 700)
    }
}
