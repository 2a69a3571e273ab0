/*
 * Runs the login, token renewal, logout and push registration flows end to end against the backend
 * replacement from AppTest. Each test begins from a later start, usually reaching the login screen
 * through the Alerts tab or loggedInFromAlerts. The server side is read back through
 * pushRegistrations, and the app side through the stored tokens and
 * NotificationSettings.isEnabled. Several tests leave a tab and come back because the app does
 * this work on a tab tap. The two top-level helpers at the end read the stored device id and the
 * user zone's ride count, which tests poll to know a logged-in screen has loaded.
 */
package com.jaltatia

import android.app.NotificationManager
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.dorrotix.SharedTakeABikeViewModel
import app.dorrotix.TakeABikeStatus
import app.login.LoginFragment
import app.push.DeviceUuidProvider
import app.push.NotificationSettings
import com.jaltatia.screens.map.MapFragment
import com.jaltatia.screens.userZone.UserZoneFragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import more.MoreMenuFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import preferences.AppPreferences
import preferences.PreferenceGroup

/** Log in, stay logged in, log out and the push registration that goes with them. */
@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {

    @Test
    fun alertsAsksForLoginThenLandsInTheUserZoneRegisteredForPush() {
        // Alerts needs a login, so a logged-out start shows LoginFragment first, and await holds
        // until it is on top before anything is typed.
        val main = tab(R.id.navigation_alerts)
        await { top(main) as? LoginFragment }
        logIn(main, "test@example.com", "test1234")
        await { top(main) as? UserZoneFragment }
        // The stored access token shows the login went through the token store, not only that the
        // screen changed.
        assertNotNull(AppPreferences.Helper.getString(PreferenceGroup.TokensGroup.userAccessToken))
        // The registration is sent after the login, so it is polled rather than asserted at once;
        // it must carry this device's stored uuid and customer id 1001.
        await { server.pushRegistrations().firstOrNull { it.deviceId == deviceId() && it.customerId == 1001 } }
    }

    @Test
    fun aRideInProgressOnThisEnabledDeviceIsResumedAtLogin() {
        // The rider is registered with the uuid this device already holds (created here if
        // absent), so the ride taken next belongs to this device.
        server.addCustomer("rider@example.com", "APP", "Long Term", false, false, DeviceUuidProvider.getOrCreateDeviceUuid())
        // takeBike gives a non-null result when bike 020 is out to the rider, so the ride exists
        // on the server before the app logs in.
        assertNotNull(server.takeBike("rider@example.com", "020"))
        val main = tab(R.id.navigation_alerts)
        settle { top(main) as? LoginFragment }
        logIn(main, "rider@example.com", "test1234")
        // ViewModelProvider on the activity returns the instance the screens share, so Success
        // here means the login picked up the ride in progress.
        await { ViewModelProvider(main)[SharedTakeABikeViewModel::class.java].statusFlow.value as? TakeABikeStatus.Success }
        tapTab(main, R.id.navigation_map)
        // takeIf { it } turns false into null, so await keeps waiting until the map's state offers
        // the return button.
        await { (top(main) as? MapFragment)?.viewModel?.uiState?.value?.showReturnBikeButton?.takeIf { it } }
        // Docking ends the ride on the server held in AppTest's companion object, so it is not
        // left out on that server.
        server.dockBike("rider@example.com", "020")
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndAnEmptyFieldKeepsTheButtonOff() {
        val main = tab(R.id.navigation_alerts)
        settle { top(main) as? LoginFragment }
        // Only field 0, the email, is filled, so with the password still empty the view model must
        // keep the button off.
        type(main, 0, "test@example.com")
        assertFalse((top(main) as LoginFragment).loginViewModel.state.value.buttonEnabled)
        logIn(main, "test@example.com", "wrong")
        // The error is looked for among the screen's texts by its resource string, waiting until
        // the server's refusal has been handled.
        await { texts(main).firstOrNull { it == main.getString(R.string.password_or_email_invalid) } }
        // A refused login leaves push switched off.
        assertFalse(NotificationSettings.isEnabled())
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedOnceAndARefusedRefreshAsksForLogin() {
        val main = loggedInFromAlerts()
        // The ride count is null until the user zone has loaded its data with the access token, so
        // it marks a completed authorised load.
        await { ridesCount(main) }
        val first = AppPreferences.Helper.getString(PreferenceGroup.TokensGroup.userAccessToken)
        server.expireAccessTokens()
        // Leaving Alerts and coming back makes the user zone load again, so it meets the refused
        // token and has to renew it.
        tapTab(main, R.id.navigation_more)
        tapTab(main, R.id.navigation_alerts)
        await { ridesCount(main) }
        val second = AppPreferences.Helper.getString(PreferenceGroup.TokensGroup.userAccessToken)
        // A stored token that differs from the first one shows the refresh ran and its result was
        // kept.
        assertTrue(second != null && second != first)

        server.expireAccessTokens()
        // With both tokens refused the renewal itself fails, so the app falls back to the login
        // screen and switches push off.
        server.expireRefreshTokens()
        tapTab(main, R.id.navigation_more)
        tapTab(main, R.id.navigation_alerts)
        await { top(main) as? LoginFragment }
        assertFalse(NotificationSettings.isEnabled())
    }

    @Test
    fun aTokenRenewalWhoseScreenClosesMeanwhileIsStillKept() {
        loggedInFromAlerts()
        val stale = AppPreferences.Helper.getString(PreferenceGroup.TokensGroup.userAccessToken)
        server.expireAccessTokens()
        // A lambda, so each call counts the log anew: the number of logged server answers tells
        // when the renewal's response has come back.
        val answers = { ShadowLog.getLogs().count { it.msg.startsWith("GsonOAuthRequest: Response from") } }
        val before = answers()
        // The renewal runs in a scope of its own so it can be cancelled the way a closing screen's
        // work would be.
        val renewal = MainScope().launch { NotificationSettings.refreshToken(stale, false) }
        // Running the main looper lets the launched coroutine start and send its request.
        ShadowLooper.idleMainLooper()
        // The server answers (and rotates the refresh token) before the screen that asked is closed.
        (1..500).firstOrNull { Thread.sleep(10); answers() > before }
        // Cancelling after the answer has arrived is the screen closing meanwhile; the rotated
        // tokens must still end up stored.
        renewal.cancel()
        await { AppPreferences.Helper.getString(PreferenceGroup.TokensGroup.userAccessToken)?.takeIf { it != stale } }
        assertTrue(NotificationSettings.isEnabled())
    }

    @Test
    fun logoutFromTheMoreMenuUnregistersPushAndAlertsAsksForLoginAgain() {
        val main = loggedInFromAlerts()
        // The registration is awaited first so its removal at logout can be checked.
        await { server.pushRegistrations().firstOrNull { it.deviceId == deviceId() && it.customerId == 1001 } }
        tapTab(main, R.id.navigation_more)
        settle { top(main) as? MoreMenuFragment }
        // The first logout tap brings up the info_logout text; the second tap on the same label
        // goes through with the logout.
        click(main, main.getString(R.string.navigation_logout))
        settle { texts(main).firstOrNull { it == main.getString(R.string.info_logout) } }
        click(main, main.getString(R.string.navigation_logout))
        await { top(main) as? MapFragment }
        // No registration for this device remains on the server, and push is off in the app.
        assertTrue(server.pushRegistrations().none { it.deviceId == deviceId() })
        assertFalse(NotificationSettings.isEnabled())
        tapTab(main, R.id.navigation_alerts)
        await { top(main) as? LoginFragment }
        // A second account, so the next login is shown to load its own details rather than the
        // earlier user's.
        server.addCustomer("next@example.com", "next1234")
        logIn(main, "next@example.com", "next1234")
        await { main.viewModel.customerDetails?.username?.takeIf { it == "next@example.com" } }
    }

    @Test
    fun anUnregistrationThatFailedAtLogoutIsSentAtTheNextTabTap() {
        val main = loggedInFromAlerts()
        await { server.pushRegistrations().firstOrNull { it.deviceId == deviceId() } }
        System.setProperty("app.server", "http://127.0.0.1:1")
        tapTab(main, R.id.navigation_more)
        click(main, main.getString(R.string.navigation_logout))
        click(main, main.getString(R.string.navigation_logout))
        await { top(main) as? MapFragment }
        // The server address is set back; the registration is still on the server because the
        // logout's call never reached it.
        pointAppAtServer()
        assertNotNull(server.pushRegistrations().firstOrNull { it.deviceId == deviceId() })
        tapTab(main, R.id.navigation_more)
        // The next tab tap sends the pending unregistration; takeIf { it } keeps await waiting
        // while any registration for the device remains.
        await { server.pushRegistrations().none { it.deviceId == deviceId() }.takeIf { it } }
    }

    @Test
    fun aChangedNotificationPermissionIsSentAtTheNextTabTap() {
        val main = loggedInFromAlerts()
        // The first registration must report notifications allowed, so the later change to false
        // is a real change.
        await { server.pushRegistrations().firstOrNull { it.deviceId == deviceId() && it.allowNotifications } }
        // Notifications are turned off at the system NotificationManager, as a user would in the
        // system settings.
        shadowOf(main.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        tapTab(main, R.id.navigation_more)
        await { server.pushRegistrations().firstOrNull { it.deviceId == deviceId() && !it.allowNotifications } }
    }

    @Test
    fun aNewPushTokenIsRegisteredWithTheServer() {
        val main = loggedInFromAlerts()
        // The new token arrives as a broadcast with action new_token and a token extra, kept to
        // the app's own package.
        main.sendBroadcast(Intent("new_token").putExtra("token", "new-token-1").setPackage(main.packageName))
        await { server.pushRegistrations().firstOrNull { it.pushNotificationId == "new-token-1" } }
    }
}

/**
 * The device uuid stored in the Firebase preference group; push registrations are matched against
 * it.
 */
fun deviceId() = AppPreferences.Helper.getString(PreferenceGroup.FirebaseGroup.deviceUuid)

/**
 * Null until the user zone is on top and its state holds a ride count, so await on it waits for
 * the user zone's data.
 */
fun AppTest.ridesCount(main: MainActivity) = (top(main) as? UserZoneFragment)?.viewModel?.value?.uiState?.value?.ridesCount
