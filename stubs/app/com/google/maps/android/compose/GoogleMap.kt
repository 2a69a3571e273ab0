// Stand-in for maps-compose's GoogleMap composable, Marker, Polyline and MapEffect: a MapView stand-in in an AndroidView,
// with markers and lines added to its map while they are in the composition.
package com.google.maps.android.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import kotlinx.coroutines.CoroutineScope
import com.google.android.gms.maps.GoogleMap as MapObject

private val LocalMap = staticCompositionLocalOf<MapObject?> { null }

@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    properties: MapProperties = MapProperties(),
    uiSettings: MapUiSettings = MapUiSettings(),
    onMapLoaded: () -> Unit = {},
    content: @Composable () -> Unit = {},
) {
    val context = LocalContext.current
    val mapView = remember { MapView(context) }
    var map by remember { mutableStateOf<MapObject?>(null) }
    // maps-compose forwards the lifecycle calls (onCreate, onResume, onDestroy and the rest) to
    // its MapView; this stub calls none of them.
    AndroidView(factory = { mapView }, modifier = modifier)
    DisposableEffect(mapView) {
        mapView.getMapAsync { map = it }
        onDispose { }
    }
    val current = map ?: return
    val loaded by rememberUpdatedState(onMapLoaded)
    DisposableEffect(current, cameraPositionState) {
        cameraPositionState.attach(current)
        current.setOnMapLoadedCallback { loaded() }
        @Suppress("UNCHECKED_CAST")
        current.setOnMarkerClickListener { marker -> (marker.tag as? (Marker) -> Boolean)?.invoke(marker) ?: false }
        onDispose { cameraPositionState.detach(current) }
    }
    SideEffect {
        // Only the map type and these two UI flags are set; the maps-compose classes carry many
        // more settings.
        current.mapType = properties.mapType.value
        current.uiSettings.isMyLocationButtonEnabled = uiSettings.myLocationButtonEnabled
        current.uiSettings.isZoomControlsEnabled = uiSettings.zoomControlsEnabled
    }
    CompositionLocalProvider(LocalMap provides current) { content() }
}

class MarkerState(position: LatLng = LatLng(0.0, 0.0)) {
    var position: LatLng by mutableStateOf(position)
}

@Composable
fun Marker(
    state: MarkerState = remember { MarkerState() },
    anchor: Offset = Offset(0.5f, 1.0f),
    icon: BitmapDescriptor? = null,
    title: String? = null,
    onClick: (Marker) -> Boolean = { false },
) {
    val map = LocalMap.current ?: return
    val position = state.position
    val marker = remember(map) { map.addMarker(MarkerOptions().position(position)) }
    DisposableEffect(marker) { onDispose { marker.remove() } }
    // Values flow only from state to marker: unlike maps-compose, there is no dragging, so the map
    // never changes state.position.
    SideEffect {
        marker.position = position
        marker.setAnchor(anchor.x, anchor.y)
        marker.setIcon(icon)
        marker.title = title
        marker.tag = onClick
    }
}

@Composable
fun Polyline(
    points: List<LatLng>,
    color: Color = Color.Black,
    geodesic: Boolean = false,
    width: Float = 10f,
) {
    val map = LocalMap.current ?: return
    val line = remember(map) { map.addPolyline(PolylineOptions()) }
    DisposableEffect(line) { onDispose { line.remove() } }
    SideEffect {
        line.points = points
        line.color = color.toArgb()
        line.isGeodesic = geodesic
        line.width = width
    }
}

/** Runs block with the map whenever key1 changes. */
@MapsComposeExperimentalApi
@Composable
fun MapEffect(key1: Any?, block: suspend CoroutineScope.(MapObject) -> Unit) {
    val map = LocalMap.current ?: return
    LaunchedEffect(map, key1) { block(map) }
}
