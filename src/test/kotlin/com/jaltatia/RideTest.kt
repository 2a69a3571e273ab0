/*
 * Drives taking a bike at one station and returning it, under Robolectric with a tall screen
 * qualifier and a simulated GPS fix. loggedInOnMap prepares permissions, location, login, optional
 * device enabling and checkout timing, then starts the app and waits until the map has stations.
 * takeABike and returnTheBike click through the station popup, the checks and the return. status
 * reads the take-a-bike state from the activity-scoped view model.
 */
package com.jaltatia

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import app.dorrotix.DorroTixFragment
import app.dorrotix.NotAllowedReason
import app.dorrotix.RideStatusFragment
import app.dorrotix.SharedTakeABikeViewModel
import app.dorrotix.TakeABikeStatus
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.api.requests.EnableDeviceForAppAccessModeRequest
import com.jaltatia.screens.map.MapFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import preferences.PreferenceGroup

/** Taking a bike at a station, the ride that follows and its return, logged in through the token store. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class RideTest : AppTest() {
    /**
     * This application context is used for the permission grants and the LocationManager.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The screen closes first, then the bike still out goes back to the station. */
    @After
    fun closeScreen() {
        close()
        server.dockBike("test@example.com", station)
    }

    /** Saltworks, where the device stands. */
    private val station = "020"

    /** A later start, logged in, at the station; with [enabled], this device may take bikes. */
    private fun loggedInOnMap(enabled: Boolean): Pair<MainActivity, MapFragment> {
        // Location permissions are granted before the fix is simulated, so the app may read it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // GPS is enabled and one fix is simulated, with its time set to now.
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 51.20423; longitude = 4.407005; time = System.currentTimeMillis()
        })
        logIn()
        // Enabling goes through the API and must return no error. With enabled false the device is
        // never enabled, which aFailedPreValidationShowsItsCause needs.
        if (enabled) assertFalse(runBlocking { EnableDeviceForAppAccessModeRequest.send() }.hasError())
        // setCheckoutTiming takes these two values as they stand.
        server.setCheckoutTiming(300, 600)
        val main = laterStart()
        // Waits until the map is the top fragment and its state holds at least one station.
        val map = await { (top(main) as? MapFragment)?.takeIf { it.viewModel.uiState.value.stations.isNotEmpty() } }
        return main to map
    }

    /**
     * Scoped to the activity, so this is the same instance any fragment gets from its activity's
     * store.
     */
    private fun status(main: MainActivity) = ViewModelProvider(main)[SharedTakeABikeViewModel::class.java].statusFlow.value

    /** From the station's popup: the take-a-bike screen, its checks, then the button. */
    private fun takeABike(main: MainActivity): DorroTixFragment {
        type(main, "saltworks")
        awaitText(main, "Saltworks")
        click(main, "Saltworks")
        click(main, main.getString(R.string.take_a_bike_button))
        val screen = await { top(main) as? DorroTixFragment }
        // The first take-a-bike click leads to the pre-validation alert; the second click, on the
        // same text, goes on with the take.
        awaitText(main, main.getString(R.string.pre_validations_alert))
        click(main, main.getString(R.string.take_a_bike_button))
        return screen
    }

    /** Back on the map, the return button; the ride ends at the station the device stands at. */
    private fun returnTheBike(main: MainActivity) {
        awaitText(main, main.getString(R.string.button_continueAction))
        click(main, main.getString(R.string.button_continueAction))
        await { top(main) as? MapFragment }
        clickDescription(main, main.getString(R.string.return_bike))
        await { top(main) as? RideStatusFragment }
        awaitText(main, main.getString(R.string.RideCompleted))
    }

    @Test
    fun aBikeIsTakenAtTheStationThroughTheCheckout() {
        val (main, _) = loggedInOnMap(enabled = true)
        val bikes = server.bikesAt(station)
        takeABike(main)
        await { status(main) as? TakeABikeStatus.Success }
        awaitText(main, main.getString(R.string.qr_scan_success))
        // A successful take leaves the station with one bike fewer than before.
        assertEquals(bikes - 1, server.bikesAt(station))
    }

    @Test
    fun aFailedPreValidationShowsItsCause() {
        val (main, _) = loggedInOnMap(enabled = false)
        type(main, "saltworks")
        awaitText(main, "Saltworks")
        click(main, "Saltworks")
        click(main, main.getString(R.string.take_a_bike_button))
        val cause = main.getString(NotAllowedReason.AppAccessModeNotEnabled.messageResId)
        awaitText(main, cause)
        // Without device enabling, the AppAccessModeNotEnabled message shows and the status is
        // NotAllowed.
        assertTrue(status(main) is TakeABikeStatus.NotAllowed)
    }

    @Test
    fun theRideIsFollowedAndEndsWhenTheBikeIsReturned() {
        val (main, _) = loggedInOnMap(enabled = true)
        takeABike(main)
        await { status(main) as? TakeABikeStatus.Success }
        // The count is read after the take, so the return must raise it by exactly one.
        val bikes = server.bikesAt(station)
        awaitText(main, main.getString(R.string.button_continueAction))
        click(main, main.getString(R.string.button_continueAction))
        val mapAgain = await { top(main) as? MapFragment }
        // takeIf turns false into null, so the wait ends only once the return button is shown.
        assertTrue(await { mapAgain.viewModel.uiState.value.showReturnBikeButton.takeIf { it } } == true)
        clickDescription(main, main.getString(R.string.return_bike))
        await { top(main) as? RideStatusFragment }
        awaitText(main, main.getString(R.string.RideCompleted))
        // The completed ride shows the station where it ended.
        assertTrue(allTexts(main).contains("Saltworks"))
        assertEquals(bikes + 1, server.bikesAt(station))
    }

    @Test
    fun afterTheThirdReturnedBikeTheReviewIsAskedFor() {
        // The stored return count starts at 3 before the app starts, so the return in this test
        // adds to it.
        AppPreferences.Helper.saveEntry(PreferenceGroup.ReviewInAppGroup.returnBikeCount to 3)
        val (main, _) = loggedInOnMap(enabled = true)
        takeABike(main)
        await { status(main) as? TakeABikeStatus.Success }
        returnTheBike(main)
        click(main, main.getString(R.string.Close))
        // Passes once the flag marking that the review popup was attempted in this version is
        // true.
        assertTrue(await { AppPreferences.Helper.getBoolean(PreferenceGroup.ReviewInAppGroup.attemptedToDisplayPopupInThisVersion, false).takeIf { it } } == true)
    }
}
