// Stand-in for maps-compose's com.google.maps.android.compose.MapsComposeExperimentalApi opt-in marker.
package com.google.maps.android.compose

@RequiresOptIn(level = RequiresOptIn.Level.WARNING, message = "This API is experimental and may change in the future.")
@Retention(AnnotationRetention.BINARY)
annotation class MapsComposeExperimentalApi
