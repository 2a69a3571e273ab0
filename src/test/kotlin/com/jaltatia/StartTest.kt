/*
 * Starts SplashActivity or MainActivity under Robolectric against the base class's server and
 * checks where each start lands. Each test first sets the server's answer or the saved
 * preferences, because setup() runs create, start and resume at once. It then polls with settle,
 * which gives null after about 6 s, so a timeout fails the following assertion or `!!`.
 */
package com.jaltatia

import androidx.fragment.app.DialogFragment
import app.login.LoginFragment
import app.privacy.OnboardingFragment
import app.subscription.PurchaseFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltatia.screens.report.ReportMainFragment
import more.MoreMenuFragment
import app.privacy.PrivacyPolicyFragment
import com.jaltatia.screens.map.MapFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import preferences.PreferenceGroup

/** The start: the device check at the splash, the first run, and the main screen it leads to. */
@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    @Test
    fun aBlockedDeviceStaysOnTheSplashBehindItsDialog() {
        server.setDeviceCheck("BLOCKED", "This device can't use the service.")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // A dialog that never shows makes settle give null, and the `!!` fails the test; a dialog
        // that is not cancelable cannot be dismissed to reach the app.
        val dialog = settle { splash.supportFragmentManager.findFragmentByTag("CheckDeviceDialogFragment") } as DialogFragment?
        assertFalse(dialog!!.isCancelable)
        // Robolectric's nextStartedActivity is null when the splash started nothing.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun aDeviceWithNothingToSayGoesOnToTheMainScreen() {
        server.setDeviceCheck("NONE", null)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Polls until the splash starts an activity; the intent's component must name
        // MainActivity.
        val next = settle { shadowOf(splash).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun firstRunAsksForThePrivacyPolicyThenShowsTheOnboarding() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The `is` check also fails when settle times out with null.
        assertTrue(settle { top(main) } is PrivacyPolicyFragment)
        click(main, main.getString(2131887340))
        assertTrue(settle { top(main) as? OnboardingFragment } != null)
        // Accepting the policy stores firstTimeEntered as true.
        assertTrue(AppPreferences.Helper.getBoolean(PreferenceGroup.AppDataGroup.firstTimeEntered, false))
    }

    @Test
    fun closingTheOnboardingShowsTheMap() {
        // Saving this flag skips the privacy step, so the start opens on the onboarding.
        AppPreferences.Helper.saveEntry(PreferenceGroup.AppDataGroup.firstTimeEntered to true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle { top(main) as? OnboardingFragment }
        // Index 0 taps the first clickable node that shows no text.
        clickIcon(main)
        assertTrue(settle { top(main) as? MapFragment } != null)
        assertTrue(AppPreferences.Helper.getBoolean(PreferenceGroup.AppDataGroup.firstTimeOnBoardingEntered, false))
    }

    @Test
    fun aLaterStartGoesStraightToTheMap() {
        assertTrue(laterStart().let { main -> settle { top(main) as? MapFragment } } != null)
    }

    @Test
    fun theMapShowsTheServersStationsWithTheirCountsAndAStationsPopup() {
        val main = laterStart()
        val map = settle { top(main) as? MapFragment }!!
        // The stations come first, their live counts with the status call that follows.
        val stations = settle { map.viewModel.uiState.value.stations.takeIf { s -> s.any { it.bikes > 0 } } }!!
        val harbour = stations.first { it.name == "Harbour Square" }
        assertEquals(32, stations.size)
        assertEquals(server.bikesAt(harbour.id), harbour.bikes)
        map.viewModel.selectStationById(harbour.id)
        // texts(main) reads only the activity's decor view, so the popup must show inside the
        // activity's window.
        assertTrue(settle { texts(main).takeIf { "Harbour Square" in it } } != null)
    }

    @Test
    fun theBottomNavigationOpensEachTabAndAlertsAsksForLoginWhenLoggedOut() {
        val main = laterStart()
        // Setting selectedItemId goes through the bar's item selection, as a tap does.
        val bar = main.findViewById<BottomNavigationView>(R.id.navigation_view_id)
        mapOf(
            R.id.navigation_report to ReportMainFragment::class.java,
            R.id.navigation_purchase to PurchaseFragment::class.java,
            R.id.navigation_more to MoreMenuFragment::class.java,
            R.id.navigation_alerts to LoginFragment::class.java,
        ).forEach { (item, screen) ->
            bar.selectedItemId = item
            // The message is the screen's simple name, so a failure names the tab that missed.
            assertTrue(screen.simpleName, settle { top(main)?.takeIf { screen.isInstance(it) } } != null)
            // The screen's tab index (ScreenInfo.selectedTab) highlights the tab that opened it.
            assertEquals(screen.simpleName, item, bar.selectedItemId)
        }
    }
}
