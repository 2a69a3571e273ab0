package com.jaltatia.screens.map

import app.map.callbacks.CameraPositionSetter
import com.google.maps.android.compose.CameraPositionState

class CameraBuilderFactory(private val setter: CameraPositionSetter)
    : () -> CameraPositionState {

    /**
     * The setter runs on the new instance before it is returned.
     */
    override fun invoke(): CameraPositionState {
        return CameraPositionState().also(setter)
    }
}
