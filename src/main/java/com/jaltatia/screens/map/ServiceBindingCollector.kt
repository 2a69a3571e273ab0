package com.jaltatia.screens.map

import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class ServiceBindingCollector(
    private val fragment: MapFragment,
    private val serviceBinder: IBinder
) {
    suspend operator fun invoke() {
        // Each run builds a fresh LocationServiceCollector, so the deduplicator seed is read from
        // the service again.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            LocationServiceCollector(
                serviceBinder,
                fragment
            ).invoke()
        }
    }
}
