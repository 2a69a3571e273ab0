package com.jaltatia.screens.map

import android.os.IBinder
import androidx.lifecycle.M_2

class ServiceBindingCollector(
    private val fragment: MapFragment,
    private val serviceBinder: IBinder
) {
    suspend operator fun invoke() {
        // Each run builds a fresh LocationServiceCollector, so the deduplicator seed is read from
        // the service again.
        M_2.b(fragment) {
            LocationServiceCollector(
                serviceBinder,
                fragment
            ).invoke()
        }
    }
}
