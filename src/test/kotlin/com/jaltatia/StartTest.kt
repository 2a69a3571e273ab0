package com.jaltatia

import androidx.fragment.app.DialogFragment
import app.privacy.OnboardingFragment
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
        val dialog = settle { splash.supportFragmentManager.findFragmentByTag("CheckDeviceDialogFragment") } as DialogFragment?
        assertFalse(dialog!!.isCancelable)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun aDeviceWithNothingToSayGoesOnToTheMainScreen() {
        server.setDeviceCheck("NONE", null)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = settle { shadowOf(splash).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun firstRunAsksForThePrivacyPolicyThenShowsTheOnboarding() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(settle { main.supportFragmentManager.fragments.lastOrNull() } is PrivacyPolicyFragment)
        clickText(main, main.getString(2131887340))
        assertTrue(settle { main.supportFragmentManager.fragments.lastOrNull() as? OnboardingFragment } != null)
        assertTrue(AppPreferences.Helper.getBoolean(PreferenceGroup.AppDataGroup.firstTimeEntered, false))
    }

    @Test
    fun aLaterStartGoesStraightToTheMap() {
        AppPreferences.Helper.saveEntry(PreferenceGroup.AppDataGroup.firstTimeEntered to true)
        AppPreferences.Helper.saveEntry(PreferenceGroup.AppDataGroup.firstTimeOnBoardingEntered to true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(settle { main.supportFragmentManager.fragments.lastOrNull() as? MapFragment } != null)
    }
}
