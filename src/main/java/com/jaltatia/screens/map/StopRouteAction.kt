package com.jaltatia.screens.map

import androidx.core.os.bundleOf
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import android.content.Intent
import app.domain.BikeType
import app.domain.Route
import app.push.AppLogger
import app.util2.FragmentNavigator
import app.util2.NavigationMode
import app.route.RouteScreen
import util.PolylineEncoder
import java.time.LocalDateTime

/**
 * Stops the recording service, then either discards the route or builds a Route and opens
 * RouteScreen.
 */
class StopRouteAction(private val fragment: MapFragment) : () -> Unit {

    override fun invoke() {
        val tag = "MapFragment"

        AppLogger.log(tag, "stopRoute", null)
        AnalyticsLogger.logRoute(AnalyticsEvent.StopRoute)
        fragment.context?.stopService(Intent(fragment.requireContext(), RecordRouteLocationsService::class.java))

        // Anything under 1.0 is dropped (meters, as distanceMeters below). A null distance counts
        // as 0.
        val discard = (fragment.viewModel.uiState.value.routeDistance ?: 0.0) < 1.0
        fragment.viewModel.cancelRouteRecording(discard)
        if (!discard) {
            val parentFragmentManager = fragment.parentFragmentManager

            // Polyline encoding: each coordinate as a delta in units of 1e-5 degrees
            val encodedPath = StringBuffer()
            // Deltas start from 0, so the first point is written as an absolute value; for
            // example, latitude 52.123456 becomes 5212346.
            var lastLatitude = 0L
            var lastLongitude = 0L
            for (point in fragment.viewModel.routePoints) {
                val latitude = Math.round(point.latitude * 100000.0)
                val longitude = Math.round(point.longitude * 100000.0)
                PolylineEncoder.encodeValue(latitude - lastLatitude, encodedPath)
                PolylineEncoder.encodeValue(longitude - lastLongitude, encodedPath)
                lastLongitude = longitude
                lastLatitude = latitude
            }

            val route = Route(
                id = null,
                isFavorite = false,
                favoriteName = null,
                bikeType = BikeType.Normal,
                distance = fragment.viewModel.mutableUiState.value.routeDistance ?: 0.0,
                duration = fragment.viewModel.mutableUiState.value.routeTime ?: 0L,
                dateTime = LocalDateTime.now(),
                speedAverage = fragment.viewModel.speedSamples
                    .takeIf { it.isNotEmpty() }?.let { samples ->
                        samples.size.takeIf { it == 1 }?.let { samples[0].first }
                            ?: samples.drop(1).foldIndexed(0f) { index, acc, sample ->
                                val delta = sample.second - samples[index].second
                                // Time-weighted mean: each speed is weighted by the time since the
                                // previous sample, and the first sample has weight 0. For example,
                                // (2,0),(4,1000),(6,3000) gives 16000/3000 ≈ 5.33. A zero total
                                // time gives a non-finite result, which becomes 0f.
                                acc + (sample.first * delta)
                            }.div(
                                samples.drop(1)
                                    .foldIndexed(0L) { index, acc, sample ->
                                        acc + sample.second - samples[index].second
                                    })
                                .takeIf { it.isFinite() } ?: 0f
                    } ?: 0f,
                speedMax = fragment.viewModel.speedSamples.maxOfOrNull { it.first } ?: 0f,
                path = encodedPath.toString()
            )
            // Cleared only after the Route is built, since both lists feed into it.
            fragment.viewModel.run {
                routePoints.clear()
                speedSamples.clear()
            }
            FragmentNavigator.navigate(
                parentFragmentManager, RouteScreen().apply {
                    arguments = bundleOf("ROUTE_ARG" to route)
                }, NavigationMode.AddToBackStack
            )
        }
    }
}
