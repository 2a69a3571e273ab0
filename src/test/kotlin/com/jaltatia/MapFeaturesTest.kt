/*
 * Exercises the map screen from a later start with location permissions granted and a simulated
 * GPS fix. It covers marker filters, the map type, search, compass mode, directions, the station
 * list with favourites, route recording through RecordRouteLocationsService and the saved-route
 * history. The Realm routes table is emptied before each test so route counts start from zero.
 * startOnMap sets the fix with moveTo and waits until the map's view model holds stations;
 * googleMap and markerTitles then reach into GoogleMap to read what the screen drew. Most checks
 * read the map fragment's view model state, waiting with await until the expected value shows.
 */
package com.jaltatia

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import app.data.RouteRepository
import app.domain.BikeType
import app.domain.MapTypeSetting
import app.domain.MarkersType
import app.domain.Route
import app.route.RideHistoryScreen
import app.route.RouteScreen
import app.stations.StationsFragment
import app.stations.ToggleFavoriteAction
import app.util2.UnitFormatter
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltatia.screens.map.MapFragment
import com.jaltatia.screens.map.RecordRouteLocationsService
import io.realm.Realm
import com.jaltatia.realm.models.RouteRealm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSystemClock
import preferences.AppPreferences
import preferences.PreferenceGroup
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.LocalDateTime

/** The map's features from a later start: search, directions, the station list and favourites, route recording, saved routes. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MapFeaturesTest : AppTest() {
    /**
     * A getter, so each use fetches the application context of the running test.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun noRoutesYet() {
        // Routes are kept in Realm under the app's configuration; deleting them all before each
        // test lets the route tests count exactly what they add, and use closes the instance.
        Realm.getInstance(SmartbikeApplication.realmConfiguration).use { realm ->
            realm.executeTransaction { it.where(RouteRealm::class.java).findAll().deleteAllFromRealm() }
        }
    }

    /** A later start with the location allowed, the device at [at]: the map shows with the stations. */
    private fun startOnMap(at: LatLng = LatLng(51.2150, 4.3900)): Pair<MainActivity, MapFragment> {
        // The permissions are granted and the first fix set before the start, so the map finds
        // both when it comes up.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        moveTo(at)
        val main = laterStart()
        // The map counts as up only once its state holds stations, i.e. the station data has been
        // loaded.
        val map = await { (top(main) as? MapFragment)?.takeIf { it.viewModel.uiState.value.stations.isNotEmpty() } }
        return main to map
    }

    /**
     * Time stamp of the simulated fixes; each moveTo moves it 6000 ms on, so fixes are strictly
     * newer and six seconds apart, matching the six-second clock advance in the recording test.
     */
    private var fixTime = System.currentTimeMillis()

    private fun moveTo(at: LatLng, speed: Float = 0f) {
        fixTime += 6000
        val manager = app.getSystemService(LocationManager::class.java)
        // The GPS provider is enabled before the fix is simulated on it.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = at.latitude; longitude = at.longitude; this.speed = speed; time = fixTime
            // The fix carries the current elapsed real time from SystemClock as well as its
            // wall-clock time.
            elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        })
    }

    /** The map the station map draws on (the Maps stand-in's), found among the screen's views. */
    private fun googleMap(main: MainActivity): GoogleMap {
        var map: GoogleMap? = null
        // getMapAsync hands the map to a callback, so it is captured in a local and await waits
        // until the callback has set it; the first MapView among the screen's views is used.
        views(main.window.decorView).filterIsInstance<MapView>().first().getMapAsync { map = it }
        return await { map }
    }

    /**
     * Reads the markers field of GoogleMap by reflection, so it relies on GoogleMap declaring a
     * field of that name holding a List of Marker.
     */
    @Suppress("UNCHECKED_CAST")
    private fun markerTitles(map: GoogleMap) =
        (GoogleMap::class.java.getDeclaredField("markers").apply { isAccessible = true }.get(map) as List<Marker>).map { it.title }

    @Test
    fun theFilterSwitchesEveryMarkerBetweenBikesAndSlots() {
        val (main, mapScreen) = startOnMap()
        // At least one station must have bikes differ from slots, or the two marker modes could
        // not be told apart.
        val stations = await { mapScreen.viewModel.uiState.value.stations.takeIf { s -> s.any { it.bikes != it.slots } } }
        val map = googleMap(main)
        // Titles are the name with the count in brackets: a station with 3 bikes and 7 slots reads
        // "Name (3)" here and "Name (7)" after the switch.
        await { markerTitles(map).takeIf { it.containsAll(stations.map { s -> "${s.name} (${s.bikes})" }) } }
        // The filter is switched on the view model directly, not through a tap.
        mapScreen.viewModel.setMarkersType(MarkersType.Slots)
        await { markerTitles(map).takeIf { it.containsAll(stations.map { s -> "${s.name} (${s.slots})" }) } }
    }

    @Test
    fun theDisplayModeChosenInTheSettingsReachesTheStationMap() {
        // Saved before the start, so the map reads the hybrid setting as it comes up.
        AppPreferences.Helper.saveEntry(PreferenceGroup.SettingsGroup.mapTypeValue to MapTypeSetting.Hybrid)
        val (main, _) = startOnMap()
        val map = googleMap(main)
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, await { map.mapType.takeIf { it == GoogleMap.MAP_TYPE_HYBRID } })
    }

    @Test
    fun searchFindsStationsThenPlacesAndMovesTheMapToTheChosenOne() {
        val (main, map) = startOnMap()
        // The first query matches a station, the second a place, so both kinds of search result
        // are covered.
        type(main, "lantern")
        awaitText(main, "Lantern Quay")
        type(main, "concert")
        awaitText(main, "Concert Hall")
        click(main, "Concert Hall")
        // Choosing the place sets foundPlace and moves the camera target to the place's location.
        val moved = await { map.viewModel.uiState.value.foundPlace }
        assertEquals("Concert Hall", moved.displayName)
        assertEquals(moved.location, map.viewModel.uiState.value.newCameraPosition.target)
        type(main, "qqxz")
        // await waits while searchResults is null, so the check is on an empty list, not a search
        // still running.
        assertTrue(await { map.viewModel.uiState.value.searchResults?.isEmpty() } == true)
        assertFalse(allTexts(main).contains("Concert Hall"))
    }

    @Test
    fun compassModeShowsItsSectionWhoseButtonTurnsItOff() {
        val (main, map) = startOnMap()
        // The device gets a rotation vector sensor before the compass button is tapped.
        shadowOf(app.getSystemService(SensorManager::class.java)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
        // The compass button is found by its content description, not by text.
        clickDescription(main, main.getString(R.string.map_bearing_title))
        assertTrue(await { map.viewModel.uiState.value.bearingModeEnabled.takeIf { it } } == true)
        val off = main.getString(R.string.map_bearing_disable)
        // The section has come up over the map: its button lies on the screen (placed, as a frame on the device does).
        assertTrue(await {
            // The last node with the button's text is taken and its root laid out again; it counts
            // as on screen once its bottom edge fits the window, e.g. y 700 plus height 48 ends at
            // 748.
            nodes(main).lastOrNull { text(it) == off }
                ?.takeIf { (it.root as android.view.View).requestLayout(); it.positionInRoot.y + it.size.height <= main.window.decorView.height }
        } != null)
        click(main, off)
        // takeIf { !it } yields false once the mode is off, a non-null value await can return.
        assertTrue(await { map.viewModel.uiState.value.bearingModeEnabled.takeIf { !it } } == false)
        // and the section goes down again.
        assertTrue(await { allTexts(main).none { it == main.getString(R.string.map_bearing_title) }.takeIf { it } } == true)
    }

    @Test
    fun directionsToAStationDrawTheRouteLineOrOpenTheMapsApp() {
        val (main, map) = startOnMap()
        type(main, "lantern")
        awaitText(main, "Lantern Quay")
        click(main, "Lantern Quay")
        // Tapping the station's search result opens its popup on the map.
        assertTrue(await { map.viewModel.uiState.value.openedPopupStation }.name == "Lantern Quay")
        // The icon after the route label hands off to a maps app with an ACTION_VIEW intent whose
        // data holds the station's coordinates as the destination.
        clickIconAfter(main, main.getString(R.string.route))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.data.toString().contains("destination=51.211682,4.38489"))
        // Tapping the route label itself draws the line in the app: it starts at the fix from
        // startOnMap and ends at the station.
        click(main, main.getString(R.string.route))
        val line = await { map.viewModel.uiState.value.routeToMarker }
        assertEquals(LatLng(51.2150, 4.3900), line.first())
        assertEquals(LatLng(51.211682, 4.38489), line.last())
    }

    @Test
    fun favouritesAreMarkedInTheStationListAndKeptWhenItOpensAgain() {
        // The device is placed on the station's coordinates so that station is the nearest.
        val (main, _) = startOnMap(LatLng(51.211682, 4.38489))
        clickTopRightIcon(main)
        val list = await { top(main) as? StationsFragment }
        // The list opens filtered and without Lantern Quay; clearing the filter lists every
        // station, nearest first.
        awaitText(main, main.getString(R.string.clear_filter))
        assertFalse(allTexts(main).contains("Lantern Quay"))
        click(main, main.getString(R.string.clear_filter))
        // Nearest first. The list's rows don't show under the test host (open work), so the row's star action is run for it.
        val nearest = await { list.getViewModel().state.value.stations.firstOrNull() }
        assertEquals("Lantern Quay", nearest.name)
        // The favourite toggle is run directly with true for the nearest station.
        ToggleFavoriteAction(list, nearest)(true)
        main.onBackPressedDispatcher.onBackPressed()
        await { (top(main) as? MapFragment) }
        clickTopRightIcon(main)
        // A new StationsFragment, not the earlier instance, must be on top, so the list has really
        // been opened again.
        val again = await { top(main)?.takeIf { it !== list } as? StationsFragment }
        // Before the star the filtered list left Lantern Quay out; reopened, it holds exactly that
        // station.
        assertEquals(listOf("Lantern Quay"), await { again.getViewModel().state.value.stations.map { it.name }.takeIf { it.isNotEmpty() } })
    }

    @Test
    fun aRecordedRouteOpensTheRouteScreenWithItsDistanceTimeAndSpeed() {
        val (main, map) = startOnMap(LatLng(51.2150, 4.3900))
        val intent = Intent(app, RecordRouteLocationsService::class.java)
        // The service is built by hand and its binder registered for the intent, so a bind from
        // the map receives this instance.
        val service = Robolectric.buildService(RecordRouteLocationsService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, RecordRouteLocationsService::class.java), service.onBind(intent))
        clickDescription(main, main.getString(R.string.route_start))
        // The start tap only asks for the service to be started; the intent is checked and
        // onStartCommand is then called by hand.
        assertEquals(RecordRouteLocationsService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        service.onStartCommand(intent, 0, 1)
        val channel = shadowOf(service).lastForegroundNotification.channelId
        // The foreground notification must sit on a channel the NotificationManager knows, with
        // this id.
        assertEquals("app_running_in_background", app.getSystemService(NotificationManager::class.java).getNotificationChannel(channel).id)
        // Three fixes heading north along longitude 4.3900, each 0.001 degree of latitude further,
        // with speeds 3, 5 and 4.
        for ((lat, speed) in listOf(51.2160 to 3f, 51.2170 to 5f, 51.2180 to 4f)) {
            moveTo(LatLng(lat, 4.3900), speed)
            // The clock moves six seconds with each fix, and step lets pending work run before the
            // next fix.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(6))
            step()
        }
        // Waits until the recorded distance passes 200 m, i.e. the fixes have been taken in.
        await { map.viewModel.uiState.value.routeDistance?.takeIf { it > 200 } }
        click(main, main.getString(R.string.route_stop))
        click(main, main.getString(R.string.route_stop))
        val screen = await { top(main) as? RouteScreen }
        // The route screen first shows an unsaved state; await holds until the route is saved.
        val route = await { screen.detailViewModel.state.value.takeIf { it.isRouteSaved }?.route }
        // From the first recorded fix at 51.2160 to the last at 51.2180 is 0.002 degree, about 222
        // m; the 5 m delta allows for rounding, and the top speed is the largest of 3, 5 and 4.
        assertEquals(222.0, route.distance, 5.0)
        assertEquals(5f, route.speedMax)
        assertTrue(allTexts(main).contains(UnitFormatter.formatDistance(route.distance, main)))
        // Only this route is stored, since the table was emptied before the test.
        assertEquals(listOf(route.id), RouteRepository.routesFor(RouteRepository.Period.All).map { it.id })
    }

    @Test
    fun savedRoutesAreListedByPeriodAndRenamedDeletedAndShared() {
        // Builds a route dated daysAgo days back with km kilometres kept in metres, e.g. 2.0
        // becomes 2000.0; the other fields are fixed.
        fun route(daysAgo: Long, km: Double) = Route(null, false, null, BikeType.Normal, km * 1000, 600_000L,
            LocalDateTime.now().minusDays(daysAgo), 4f, 6f, "_p~iF~ps|U_ulLnnqC")
        RouteRepository.updateRoute(route(1, 2.0))
        // One route from a day ago and one from twenty days ago, so a week keeps only the first.
        RouteRepository.updateRoute(route(20, 3.0))
        val (main, _) = startOnMap()
        main.findViewById<BottomNavigationView>(R.id.navigation_view_id).selectedItemId = R.id.navigation_more
        awaitText(main, main.getString(R.string.menu_ridehistory))
        click(main, main.getString(R.string.menu_ridehistory))
        val history = await { top(main) as? RideHistoryScreen }
        assertEquals(2, await { history.routesViewModel.state.value.routes.size.takeIf { it == 2 } })
        click(main, main.getString(R.string.routes_period_week))
        // The week period keeps just the 2 km route from a day ago.
        assertEquals(listOf(2000.0), await { history.routesViewModel.state.value.routes.map { it.distance }.takeIf { it.size == 1 } })
        click(main, main.getString(R.string.routes_period_all))
        await { history.routesViewModel.state.value.routes.size.takeIf { it == 2 } }
        // Favourite with a name
        clickToggleAfter(main, main.getString(R.string.detail_label_distance))
        awaitText(main, main.getString(R.string.route_name_dialog_title))
        type(main, "To work")
        click(main, main.getString(R.string.common_save))
        // The name typed in the dialog is stored on the route marked favourite.
        assertEquals("To work", await { RouteRepository.routesFor(RouteRepository.Period.All).firstOrNull { it.isFavorite } }.favoriteName)
        // Delete the other one
        val other = RouteRepository.routesFor(RouteRepository.Period.All).first { !it.isFavorite }
        // A long press on the calories label at index 1 picks the row that is not the favourite;
        // confirm deletes it.
        longClick(main, main.getString(R.string.detail_label_calories), 1)
        click(main, main.getString(R.string.confirm))
        val left = RouteRepository.routesFor(RouteRepository.Period.All)
        assertEquals(listOf("To work"), left.map { it.favoriteName })
        assertFalse(left.any { it.id == other.id })
        // Share
        clickFirst(main, main.getString(R.string.detail_label_distance))
        assertEquals("To work", await { top(main) as? RouteScreen }.detailViewModel.state.value.route.favoriteName)
        click(main, main.getString(R.string.route_share))
        val share = await { shadowOf(main).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps an ACTION_SEND whose stream is a content URI.
        val send = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java).toString().startsWith("content://"))
    }
}
