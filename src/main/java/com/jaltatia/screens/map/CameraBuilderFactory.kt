package com.jaltatia.screens.map

import app.map.callbacks.CameraPositionSetter
import app.mapview.d_2

class CameraBuilderFactory(private val setter: CameraPositionSetter)
    : () -> d_2 {

    /**
     * The setter runs on the new instance before it is returned.
     */
    override fun invoke(): d_2 {
        return d_2.a_2.a().also(setter)
    }
}
