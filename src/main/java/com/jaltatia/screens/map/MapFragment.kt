/*
 * Hosts the station map as a Compose screen, while MapViewModel holds the screen state (uiState,
 * updated through mutableUiState) and AppViewModel holds the shared user location and the chosen
 * station. Location work follows a deferred-job pattern: setMapMode or centerOnUserLocation stores
 * a MapMode in viewModel.locationJob, checkLocationPermission asks for the permission or starts
 * fused location updates, and the first fix stored in userLocation runs that job once through
 * runLocationJob. Route recording starts a foreground service and binds to it. The binding follows
 * onStart and onStop, and a coroutine collects from the binder while bound. onResume restarts
 * location updates and applies a pending station selection, and onPause removes the location
 * updates and the compass sensor listener.
 */
package com.jaltatia.screens.map

import android.Manifest
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import app.dialog.BaseMessageDialogFragment
import app.domain.MapTypeSetting
import app.domain.MarkersType
import app.domain.Station
import app.dorrotix.DorroTixFragment
import app.dorrotix.SharedTakeABikeViewModel
import app.dorrotix.TakeABikeStatus
import app.map.callbacks.NavigationAction
import app.map.callbacks.FirstPermissionAction
import app.map.callbacks.ScreenOrDorroTixAction
import app.util2.NavigationMode
import app.util2.addFragment
import app.host.AbstractScreenFragment
import app.map.callbacks.BackPressAction
import app.map.callbacks.BearingModeToggleAction
import app.map.callbacks.CenterUserLocationAction
import app.map.callbacks.ClearPopupsAction
import app.map.callbacks.DrawRouteInAppAction
import app.map.callbacks.DrawRouteInGoogleAction
import app.map.callbacks.LocationSettingsConfirmHandler
import app.map.callbacks.LocationSettingsResultHandler
import app.map.callbacks.MapMode
import app.map.callbacks.MapSearchBar
import app.map.callbacks.OpenFavoritesAction
import app.map.callbacks.PublishResultsAction
import app.map.callbacks.ShowStopRoutePopupAction
import app.map.callbacks.SuggestionClickHandler
import app.map.callbacks.MapStateProvider
import app.map.callbacks.OpenStationAction
import app.map.callbacks.PermissionMapCallback
import app.map.callbacks.RefreshStationsAction
import app.map.callbacks.ReturnBikeAction
import app.push.AppLogger
import app.ui.MessageDialog
import app.util.PermissionUtils
import app.util.formatDuration
import app.util.toLatLng
import app.viewmodel.AppViewModel
import preferences.AppPreferences
import preferences.PreferenceGroup
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberCameraPositionState
import com.jaltatia.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The map tab, the app's default start screen: the stations with their live bike or slot counts, a station's popup
 * with directions, the bikes/slots filter, the user's position and the compass (bearing) mode.
 */
class MapFragment : AbstractScreenFragment(null, true, null, 0, null) {

    /** What the location check is doing; FirstCheckLocationPermission starts it. */
    enum class LocationStep { FirstCheckLocationPermission }

    /** Steps that end the location check. */
    enum class EndProcessStep { FifthEndProcess }

    /**
     * Shared by the store provider and the creation-extras provider of viewModel, so both resolve
     * the same owner. LazyThreadSafetyMode.NONE takes no lock, so it must only be first touched
     * from one thread.
     */
    private val ownerProvider = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerProvider(OwnerProvider(this)))

    /**
     * The JVM getter is renamed so that it does not take the name getViewModel, which
     * getAppViewModel calls. The factory is whatever MapStateProvider returns, cast to
     * ViewModelProvider.Factory, so the first access fails if it is anything else.
     */
    @get:JvmName("getMapViewModel")
    val viewModel: MapViewModel by ViewModelLazy(
        MapViewModel::class,
        ViewModelStoreProvider(ownerProvider),
        { MapStateProvider(this).invoke() as ViewModelProvider.Factory },
        ViewModelCreationExtrasProvider(ownerProvider),
    )

    /** The take-a-bike state shared with the ride screens. */
    @JvmField
    val sharedViewModelState: Lazy<SharedTakeABikeViewModel> = activityViewModels()

    /**
     * Public so code outside this class can set it. Once it is true and the permission is still
     * missing, checkLocationPermission opens the Permission dialog instead of launching the system
     * request again.
     */
    var locationPermissionDenied = false
    var locationPermissionGranted = false
    /**
     * Set by the GoogleMap's onMapLoaded callback and never cleared here. isMapReady needs both
     * this flag and the location permission.
     */
    private var mapLoaded = false
    /**
     * Created on the first startLocationUpdates and then reused, so onPause removes the updates
     * from the same client that requested them. While it is null, onPause has nothing to remove.
     */
    private var locationClient: FusedLocationProviderClient? = null

    /** Which dialog of the location check is open, if any. */
    private val openDialog = mutableStateOf<LocationDialog?>(null)
    /**
     * Permission explains a denied permission, and Settings asks for the device location to be
     * turned on. Both are drawn by LocationDialog and differ only in the result handler.
     */
    private enum class LocationDialog { Permission, Settings }

    /**
     * Activity result launchers must be registered while the fragment is being constructed, so
     * these two are property initialisers rather than being made on demand.
     */
    val locationPermissionRequestLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), PermissionMapCallback(this))

    /**
     * Whatever the user answers, the explanation popup state is reset and recording starts. The
     * notification permission is not a condition for recording.
     */
    val notificationsPermissionRequestLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { viewModel.resetRoute(); startRouteRecording() }

    /** Turns the device's rotation into the map's bearing while the compass mode is on. */
    val sensorListener = object : SensorEventListener {
        // A 3×3 rotation matrix and the azimuth/pitch/roll triple. Both are reused for every event
        // instead of being allocated per reading.
        private val rotation = FloatArray(9)
        private val orientation = FloatArray(3)

        override fun onSensorChanged(event: SensorEvent) {
            SensorManager.getRotationMatrixFromVector(rotation, event.values)
            SensorManager.getOrientation(rotation, orientation)
            // The azimuth comes in radians from −π to π and is shifted to 0–360 degrees. For
            // example, −π/2 gives −90, plus 360 is 270, and 270 % 360 stays 270. An azimuth of π/2
            // gives 90 + 360 = 450, and 450 % 360 = 90.
            val bearing = ((Math.toDegrees(orientation[0].toDouble()) + 360) % 360).toFloat()
            viewModel.mutableUiState.update { it.copy(bearingValue = bearing) }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // A result without a last location changes nothing.
            val location = result.lastLocation ?: return
            // Read before the assignment below, so it is true only for the fix that first fills an
            // empty userLocation. Later fixes just update the value.
            val first = getAppViewModel().userLocation.value == null
            getAppViewModel().userLocation.value = location
            // The first fix carries out what waited for the permission.
            if (first) runLocationJob()
        }
    }

    /** The route recording service while bound, and the collecting of its locations. */
    private var routeServiceBound = false
    private var routeCollectJob: Job? = null
    private val routeServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder) {
            // Each connection starts a new collector in the fragment's lifecycleScope. Its Job is
            // kept so that a disconnect or unbindRouteService can cancel it.
            routeCollectJob = lifecycleScope.launch { ServiceBindingCollector(this@MapFragment, binder)() }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Called when the service's process goes away while the binding stays registered. Only
            // the collection stops here, and routeServiceBound is left as it is.
            routeCollectJob?.cancel()
        }
    }

    fun viewModel(): MapViewModel = viewModel

    fun getAppViewModel(): AppViewModel = getViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle (the fragment's view) is
            // destroyed, not when the fragment itself is, so a rebuilt view composes afresh.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { MapScreenHost(this@MapFragment) }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This collection runs in lifecycleScope from onCreate until the fragment is destroyed, so
        // the button state keeps following the ride status even while the view is gone. Any status
        // other than the three listed hides the button.
        super.onCreate(savedInstanceState)
        // The return button shows while a bike is out on a ride.
        lifecycleScope.launch {
            sharedViewModelState.value.statusFlow.collect { status ->
                val onRide = status is TakeABikeStatus.Success || status is TakeABikeStatus.ExtraTime || status is TakeABikeStatus.AlreadyOnRide
                viewModel.mutableUiState.update { it.copy(showReturnBikeButton = onRide) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Back from the location settings: check them again.
        if (viewModel.locationSettingsOpened) {
            viewModel.locationSettingsOpened = false
            viewModel.setReceivingLocation(checkLocationSettings(false))
        }
        // Restores the updates that onPause removed, but only when the permission is still held.
        if (isPermissionGranted()) startLocationUpdates()
        // A station chosen in the station list.
        getAppViewModel().selectedStation.value?.let {
            getAppViewModel().selectedStation.value = null
            viewModel.pendingStationId.value = it
        }
        viewModel.pendingStationId.value?.let {
            viewModel.pendingStationId.value = null
            viewModel.selectStationById(it)
        }
    }

    override fun onStart() {
        super.onStart()
        // Back on the map while a route is recorded: follow the service again.
        if (viewModel.uiState.value.isRecordingRoute) bindRouteService()
    }

    override fun onStop() {
        // Only the binding and its collection end here. The recording service was started with
        // startForegroundService, so it keeps running until stopRouteService stops it.
        unbindRouteService()
        super.onStop()
    }

    override fun onPause() {
        // Location updates stop while the fragment is paused, and onResume requests them again.
        // The sensor listener is unregistered whether or not compass mode registered it.
        locationClient?.removeLocationUpdates(locationCallback)
        (context?.getSystemService(Context.SENSOR_SERVICE) as SensorManager?)?.unregisterListener(sensorListener)
        super.onPause()
    }

    fun isPermissionGranted(): Boolean = PermissionUtils.hasLocationPermission(requireContext())

    fun isMapReady(): Boolean = mapLoaded && isPermissionGranted()

    /** With the permission, starts the updates; without it, asks for it, or explains how once it was denied. */
    fun checkLocationPermission() {
        // There are three outcomes. With the permission, updates start and the device setting is
        // checked with its dialog. After a denial, the explanation dialog opens. Otherwise, the
        // system asks for both coarse and fine location.
        if (isPermissionGranted()) {
            locationPermissionGranted = true
            startLocationUpdates()
            viewModel.setReceivingLocation(checkLocationSettings(true))
        } else if (locationPermissionDenied) {
            openDialog.value = LocationDialog.Permission
        } else {
            locationPermissionRequestLauncher.launch(
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            )
        }
    }

    /** Whether the device's location is on; when it is off and showDialog, asks the user to turn it on. */
    fun checkLocationSettings(showDialog: Boolean): Boolean {
        val locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // LocationManagerCompat gives the same check on every API level, including those without
        // LocationManager.isLocationEnabled.
        val enabled = LocationManagerCompat.isLocationEnabled(locationManager)
        if (!enabled && showDialog) openDialog.value = LocationDialog.Settings
        return enabled
    }

    fun ensureLocationEnabled(showDialog: Boolean): Boolean = checkLocationSettings(showDialog)

    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        // This guard is what makes the MissingPermission suppression hold. Without the permission,
        // nothing is requested.
        if (!isPermissionGranted()) return
        val client = locationClient ?: LocationServices.getFusedLocationProviderClient(requireContext()).also { locationClient = it }
        // The cached last location is used only when no location is known yet, so it never
        // overwrites a fix the callback already delivered. When it is used, it runs the pending
        // job just as a first fix would.
        client.lastLocation.addOnSuccessListener { location ->
            if (location != null && getAppViewModel().userLocation.value == null) {
                getAppViewModel().userLocation.value = location
                runLocationJob()
            }
        }
        // Balanced-power accuracy with a 10,000 ms interval means about one fix every 10 seconds.
        val request = LocationRequest.Builder(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, 10_000L).build()
        // The callback runs on the main looper, so the userLocation writes and runLocationJob
        // happen on the main thread.
        client.requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
    }

    /** Remembers what to do once the location is known, and starts the location check. */
    fun setMapMode(mode: MapMode) {
        // A later call replaces an earlier mode that has not yet run. runLocationJob or endProcess
        // clears it.
        viewModel.locationJob = mode
        checkLocationPermission()
    }

    fun setLocationStep(step: LocationStep) {
        when (step) {
            LocationStep.FirstCheckLocationPermission -> {
                // checkLocationPermission may only start an asynchronous request, so the
                // take-a-bike screen opens here only if the permission is already granted and a
                // take-a-bike request is pending. It goes on the parent's back stack.
                checkLocationPermission()
                // Taking a bike needs the location: with it, the take-a-bike screen opens for the chosen station.
                if (isPermissionGranted() && sharedViewModelState.value.requestState != null) {
                    parentFragmentManager.addFragment(DorroTixFragment(), NavigationMode.AddToBackStack)
                }
            }
        }
    }

    fun endProcess(step: EndProcessStep) {
        when (step) {
            // Closes any open location dialog and drops the pending job, so a later first fix does
            // nothing.
            EndProcessStep.FifthEndProcess -> {
                openDialog.value = null
                viewModel.locationJob = null
            }
        }
    }

    private fun runLocationJob() {
        // The job is cleared before it runs, so each stored job runs at most once. A DrawRoute job
        // with no station popup open is dropped without drawing anything.
        val job = viewModel.locationJob ?: return
        viewModel.locationJob = null
        when (job) {
            MapMode.DrawMyPosition -> centerOnUserLocation()
            MapMode.DrawRoute -> viewModel.uiState.value.openedPopupStation?.let {
                viewModel.clearPopups()
                viewModel.requestDirections(it.location)
            }
        }
    }

    /** Moves the camera to the user's last known position; without one, waits for the first fix. */
    fun centerOnUserLocation() {
        val location = getAppViewModel().userLocation.value
        if (location == null) {
            // Without a known position, the centring is stored as the pending job and the updates
            // are started. The first fix then comes back through runLocationJob to this method.
            viewModel.locationJob = MapMode.DrawMyPosition
            startLocationUpdates()
            return
        }
        // Zoom 15 is a street-level view.
        viewModel.moveCamera(location.toLatLng(), 15f)
    }

    fun refresh() = viewModel.refreshStations(true, true)

    /** The record control: first explains the notification it needs (Android 13 and later), then records. */
    fun startRoute() {
        val context = requireContext()
        // TIRAMISU is API 33. Below it, POST_NOTIFICATIONS is not a runtime permission, so
        // recording starts at once. On API 33 and up without the grant, the explanation popup
        // comes first, and its OK button launches the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            viewModel.showNotificationsPermissionExplanationPopup()
        } else {
            startRouteRecording()
        }
    }

    /** Starts the foreground service that records the locations, and follows it. Needs the location permission. */
    fun startRouteRecording() {
        // Without the location permission, nothing is recorded. The permission check or request
        // runs instead, and recording is not started from here.
        if (!isPermissionGranted()) {
            checkLocationPermission()
            return
        }
        val context = requireContext()
        // The ViewModel enters the recording state before the service starts. The service is then
        // bound so its locations are collected. Android requires a service launched by
        // startForegroundService to call startForeground soon after.
        viewModel.startRouteRecording()
        ContextCompat.startForegroundService(context, Intent(context, RecordRouteLocationsService::class.java))
        bindRouteService()
    }

    private fun bindRouteService() {
        // bindService returns false when the bind fails, which leaves the flag false so that
        // unbindRouteService skips unbindService.
        if (routeServiceBound) return
        val context = requireContext()
        routeServiceBound = context.bindService(Intent(context, RecordRouteLocationsService::class.java), routeServiceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun unbindRouteService() {
        // Collection is cancelled first. unbindService is called only when bound, because the
        // platform throws IllegalArgumentException for a connection that is not registered.
        routeCollectJob?.cancel()
        if (routeServiceBound) requireContext().unbindService(routeServiceConnection)
        routeServiceBound = false
    }

    /** Ends the recording service, whether the route is kept or not. */
    fun stopRouteService() {
        // A service that is both started and bound stops only once it is unbound and stopped, so
        // both steps are taken here.
        unbindRouteService()
        requireContext().stopService(Intent(requireContext(), RecordRouteLocationsService::class.java))
    }

    fun onBackPressed() {
        BackPressAction(this, 0).invoke()
    }

    /** Directions by bike to the destination in a maps app. */
    fun buildGoogleMapsIntent(destination: LatLng): Intent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("https://www.google.com/maps/dir/?api=1&destination=${destination.latitude},${destination.longitude}&travelmode=bicycling")
    )

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun MapScreen(uiState: MapViewModel.UiState, trackingRouteState: BottomSheetScaffoldState?) {
        val context = requireContext()
        // The effect restarts whenever toastMessage changes. After a message is shown it is reset
        // to null, so the same text can later trigger it again. A null message just runs the
        // coroutine without resetting anything.
        LaunchedEffect(uiState.toastMessage) {
            ShowToastCoroutine(uiState, this@MapFragment)(this)
            if (uiState.toastMessage != null) viewModel.mutableUiState.update { it.copy(toastMessage = null) }
        }
        LaunchedEffect(uiState.bearingModeEnabled) {
            // Keyed on the compass flag, so turning the mode on or off cancels the previous
            // coroutine and starts a new one with the current state.
            SensorToggleCoroutine(context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?, uiState, this@MapFragment)(this)
        }
        // The compass mode section comes up from the bottom when the mode is turned on; its button turns it off and
        // lowers it again.
        val scaffoldState = trackingRouteState ?: rememberBottomSheetScaffoldState()
        // When a route-tracking scaffold state is passed in, it is used, so its sheet is the one
        // expanded here.
        val sheetState = scaffoldState.bottomSheetState
        val scope = rememberCoroutineScope()
        LaunchedEffect(uiState.bearingModeEnabled) {
            if (uiState.bearingModeEnabled) {
                // Raised once it is laid out.
                snapshotFlow { sheetState.hasExpandedState }.first { it }
                sheetState.expand()
            }
        }
        BottomSheetScaffold(
            sheetContent = {
                // Composed only while the mode is on or the section is up, so none of it lies hidden under the map.
                if (uiState.bearingModeEnabled || sheetState.currentValue == SheetValue.Expanded) {
                    Column(modifier = Modifier.heightIn(max = 360.dp)) {
                        BottomSheetContentLambda(uiState, this@MapFragment, sheetState, scope)
                    }
                }
            },
            scaffoldState = scaffoldState,
            sheetPeekHeight = 0.dp,
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                MapScreenContent(this@MapFragment, uiState)
                // The station popup is hidden while a route is recorded, even though
                // openedPopupStation stays set.
                uiState.openedPopupStation?.takeIf { !uiState.isRecordingRoute }?.let {
                    renderStationPopup(it, Modifier.align(Alignment.BottomCenter).padding(start = 16.dp, end = 68.dp, bottom = 16.dp))
                }
            }
        }
        if (uiState.showNotificationsPermissionExplanationPopup) {
            AlertDialog(
                onDismissRequest = { viewModel.resetRoute() },
                text = { Text(stringResource(R.string.route_notifications_permission_message)) },
                confirmButton = {
                    TextButton(onClick = { notificationsPermissionRequestLauncher.launch(Manifest.permission.POST_NOTIFICATIONS) }) {
                        Text(stringResource(R.string.ok))
                    }
                },
            )
        }
        // Confirming resets the route state, stops the service and then runs StopRouteAction.
        // Dismissing or cancelling only resets the popup state.
        if (uiState.showStopRecordRoutePopup) {
            AlertDialog(
                onDismissRequest = { viewModel.resetRoute() },
                text = { Text(stringResource(R.string.route_stop_question)) },
                confirmButton = {
                    TextButton(onClick = { viewModel.resetRoute(); stopRouteService(); StopRouteAction(this@MapFragment)() }) {
                        Text(stringResource(R.string.route_stop))
                    }
                },
                dismissButton = { TextButton(onClick = { viewModel.resetRoute() }) { Text(stringResource(R.string.cancel)) } },
            )
        }
        // OK both resets the state and stops the recording service. A dismiss only resets the
        // state, so the service keeps running.
        if (uiState.showCancelledRoutePopup) {
            AlertDialog(
                onDismissRequest = { viewModel.resetRoute() },
                text = { Text(stringResource(R.string.route_cancelled_message)) },
                confirmButton = {
                    TextButton(onClick = { viewModel.resetRoute(); stopRouteService() }) { Text(stringResource(R.string.ok)) }
                },
            )
        }
        // Both location dialogs use the same title and message. Only the handler that receives the
        // button result differs.
        when (openDialog.value) {
            LocationDialog.Permission -> LocationDialog(R.string.settings, LocationSettingsConfirmHandler(this))
            LocationDialog.Settings -> LocationDialog(R.string.settings, LocationSettingsResultHandler(this))
            null -> {}
        }
    }

    /** OK confirms; the settings button cancels (the handlers then open the settings); outside taps dismiss. */
    @Composable
    private fun LocationDialog(title: Int, onResult: (MessageDialog.Result) -> Unit) {
        // openDialog is cleared before the handler runs, so a handler that opens another location
        // dialog keeps it open.
        val close = { result: MessageDialog.Result -> openDialog.value = null; onResult(result) }
        AlertDialog(
            onDismissRequest = { close(MessageDialog.Result.Dismissed) },
            title = { Text(stringResource(title)) },
            text = { Text(stringResource(R.string.location_permission_message)) },
            confirmButton = { TextButton(onClick = { close(MessageDialog.Result.Confirmed) }) { Text(stringResource(R.string.ok)) } },
            dismissButton = { TextButton(onClick = { close(MessageDialog.Result.Cancelled) }) { Text(stringResource(R.string.settings)) } },
        )
    }

    @Composable
    fun renderMap(
        isRecordingRoute: Boolean,
        bearingValue: Float,
        newCameraPosition: CameraPosition,
        routeTime: Long?,
        routeSteps: List<LatLng>?,
        foundPlace: Place?,
        routeToMarker: List<LatLng>?,
        openedPopupStation: Station?,
        stations: List<Station>,
        markersType: MarkersType,
    ) {
        // The initial camera is taken only at first composition. Later camera targets arrive
        // through newCameraPosition and the effect below.
        val cameraPositionState = rememberCameraPositionState { position = newCameraPosition }
        // Shared by the camera animation and the bearing update, and kept for as long as this
        // composable stays composed.
        val followMyLocation = remember { mutableStateOf(true) }
        LaunchedEffect(newCameraPosition) { AnimateCameraLambda(cameraPositionState, newCameraPosition, followMyLocation)() }
        // A bearing of exactly 0f leaves the camera alone.
        LaunchedEffect(bearingValue) { if (bearingValue != 0f) UpdateZoomLambda(bearingValue, followMyLocation, cameraPositionState)() }
        // The display mode chosen in the settings, read once when composed, as the route map takes it.
        val properties = remember {
            // Finds the MapType whose value equals the gMapType of the saved setting (default
            // Normal). With no match, it falls back to NORMAL. Being remembered without a key, a
            // changed setting shows only after this map is composed again from scratch.
            MapProperties(
                mapType = MapType.entries.firstOrNull {
                    it.value == AppPreferences.Helper.getEnum(PreferenceGroup.SettingsGroup.mapTypeValue, MapTypeSetting.Normal).gMapType
                } ?: MapType.NORMAL
            )
        }
        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState,
            properties = properties,
            onMapLoaded = { mapLoaded = true },
        ) {
            stations.forEach { station ->
                // The marker shows the count the filter asks for: bikes to take or slots to return one.
                val count = if (markersType == MarkersType.Bikes) station.bikes else station.slots
                Marker(
                    state = remember(station.id) { MarkerState(station.location) }.also { it.position = station.location },
                    title = "${station.name} ($count)",
                    onClick = OpenStationAction(this@MapFragment, station),
                )
            }
            foundPlace?.location?.let { Marker(state = MarkerState(it), title = foundPlace.displayName) }
            // The route to a station is drawn in the primary colour, and the recorded steps appear
            // only while recording, in the secondary colour.
            routeToMarker?.let { Polyline(points = it, color = MaterialTheme.colorScheme.primary) }
            if (isRecordingRoute) routeSteps?.let { Polyline(points = it, color = MaterialTheme.colorScheme.secondary) }
        }
    }

    @Composable
    fun renderReturnBike(modifier: Modifier) {
        SmallFloatingActionButton(onClick = ReturnBikeAction(this), modifier = modifier) {
            Icon(painterResource(R.drawable.ic_bike), stringResource(R.string.return_bike))
        }
    }

    @Composable
    fun renderControls(
        modifier: Modifier,
        isRecordingRoute: Boolean,
        isReceivingLocation: Boolean,
        bearingModeEnabled: Boolean,
        popupOpen: Boolean,
        markersType: MarkersType,
    ) {
        val context = requireContext()
        // Set by the refresh button without the location permission: then the permission is asked for.
        val waitingForLocationPermission = remember { mutableStateOf(false) }
        LaunchedEffect(waitingForLocationPermission.value) {
            if (waitingForLocationPermission.value) {
                waitingForLocationPermission.value = false
                checkLocationPermission()
            }
        }
        Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Bikes/slots filter: the icon names what the markers count now.
            SmallFloatingActionButton(onClick = {
                viewModel.setMarkersType(if (markersType == MarkersType.Bikes) MarkersType.Slots else MarkersType.Bikes)
            }) {
                Icon(painterResource(if (markersType == MarkersType.Bikes) R.drawable.ic_bike else R.drawable.ic_slot_at), null)
            }
            // Remembered so the action keeps the same waitingForLocationPermission state across
            // recompositions.
            val refresh = remember { RefreshStationsAction(context, this@MapFragment, waitingForLocationPermission) }
            SmallFloatingActionButton(onClick = { refresh.invoke() }) {
                Icon(painterResource(R.drawable.ic_settings_refresh), null)
            }
            // The compass button is left out while a station popup is open or a route is recorded.
            if (!popupOpen && !isRecordingRoute) {
                val compassMode = stringResource(R.string.map_bearing_title)
                SmallFloatingActionButton(onClick = BearingModeToggleAction(this@MapFragment), modifier = Modifier.semantics { contentDescription = compassMode }) {
                    ThemedContentLambda(R.drawable.ic_compass, bearingModeEnabled, null)()
                }
            }
            SmallFloatingActionButton(onClick = CenterUserLocationAction(this@MapFragment)::invoke) {
                // The location icon's highlight follows isReceivingLocation, which the permission
                // and settings checks update.
                ThemedContentLambda(R.drawable.ic_location, isReceivingLocation, null)()
            }
        }
    }

    /** Goes through the bottom menu, so the alerts tab opens as the menu would open it. */
    /** The alerts list over the user zone, so that Back returns to the user zone. */
    fun openAlerts() = NavigationAction(this, 0)()

    /** The search bar over the map: stations by name or address, else places; the alerts and favourite stations buttons. */
    @Composable
    fun renderSearchBar(uiState: MapViewModel.UiState) {
        // The term logged on a click is the query the field held when the results were shown.
        val queryState = remember(uiState.query) { mutableStateOf(uiState.query) }
        // queryState is recreated whenever uiState.query changes, and the click handler is
        // remembered with it as key, so each new query gets a handler holding that query's state.
        MapSearchBar(
            query = uiState.query,
            searchResults = uiState.searchResults,
            markersType = uiState.markersType,
            showAlerts = uiState.showAlertsButton,
            hasNewAlerts = uiState.hasAlerts,
            onQueryChange = remember { PublishResultsAction(this) },
            onSearchResultClick = remember(queryState) { SuggestionClickHandler(this, queryState) },
            onStationsListClick = remember { OpenFavoritesAction(this) },
            onAlertsClick = ::openAlerts,
        )
    }

    /** Record a route: the start button, or while recording its time, distance and speed with the stop button. */
    @Composable
    fun renderRouteControls(isRecordingRoute: Boolean, routeTime: Long?, routeDistance: Double?, routeSpeed: Float?) {
        // When not recording, only the start button is shown. Its click goes through startRoute,
        // so the notification explanation can come first.
        if (!isRecordingRoute) {
            SmallFloatingActionButton(onClick = ::startRoute) {
                Icon(painterResource(R.drawable.ic_route), stringResource(R.string.route_start))
            }
            return
        }
        Row(
            modifier = Modifier.background(MaterialTheme.colorScheme.surface, RoundedCornerShape(8.dp)).padding(start = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Missing values are shown as zero until the service reports them.
            renderRouteInfo(routeTime ?: 0L, routeDistance ?: 0.0, routeSpeed ?: 0f)
            TextButton(onClick = ShowStopRoutePopupAction(this@MapFragment)::invoke) { Text(stringResource(R.string.route_stop)) }
        }
    }

    /** The recorded route's running time, distance (metres) and speed (metres a second), as the route controls show them. */
    @Composable
    fun renderRouteInfo(routeTime: Long, routeDistance: Double, routeSpeed: Float) {
        Text(routeTime.formatDuration(stringResource(R.string.time_format)))
        // Metres are shown as kilometres, and metres per second times 3.6 as km/h. For example,
        // 2,500 m shows "2.50 km" and 5 m/s shows "18.0 km/h". String.format uses the default
        // locale, so the decimal separator follows the device.
        Text(String.format("%.2f km", routeDistance / 1000))
        Text(String.format("%.1f km/h", routeSpeed * 3.6f))
    }

    /** The opened station: its name, address, bikes and free slots, and its directions buttons. */
    @Composable
    fun renderStationPopup(station: Station, modifier: Modifier) {
        Column(
            modifier = modifier.fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(8.dp))
                .padding(12.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(station.name, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                IconButton(onClick = ClearPopupsAction(this@MapFragment)::invoke) {
                    Icon(painterResource(R.drawable.icon_dialog_close), null)
                }
            }
            Text(station.address, style = MaterialTheme.typography.bodyMedium)
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Icon(painterResource(R.drawable.ic_bike), null)
                Text(station.bikes.toString())
                Icon(painterResource(R.drawable.ic_slot_at), null)
                Text(station.slots.toString())
            }
            Row {
                TextButton(onClick = DrawRouteInAppAction(this@MapFragment, station)::invoke) { Text(stringResource(R.string.route)) }
                IconButton(onClick = DrawRouteInGoogleAction(this@MapFragment, station)::invoke) {
                    Icon(painterResource(R.drawable.ic_google_maps), null)
                }
                // Taking a bike goes through FirstPermissionAction wrapped in
                // ScreenOrDorroTixAction, while both directions buttons call their actions
                // directly.
                TextButton(onClick = { ScreenOrDorroTixAction(FirstPermissionAction(this@MapFragment, station), 1).invoke() }) {
                    Text(stringResource(R.string.take_a_bike_button))
                }
            }
        }
    }

    companion object {
        @JvmField
        val TAG = BaseMessageDialogFragment.Tag("MapFragment")

        @JvmField
        val tag = TAG
    }
}
