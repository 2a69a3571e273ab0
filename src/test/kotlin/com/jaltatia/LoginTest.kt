package com.jaltatia

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.view.View
import android.view.ViewGroup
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import preferences.AppPreferences
import preferences.PreferenceGroup

/** Log in, stay logged in, log out and the push registration that goes with them. */
@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {

    @Test
    fun alertsAsksForLoginThenLandsInTheUserZoneRegisteredForPush() {
        val main = laterStart()
        tapTab(main, R.id.navigation_alerts)
        await { top(main) as? LoginFragment }
        logIn(main, "test@example.com", "test1234")
        await { top(main) as? UserZoneFragment }
        assertNotNull(AppPreferences.Helper.getString(PreferenceGroup.TokensGroup.userAccessToken))
        await { server.pushRegistrations().firstOrNull { it.deviceId == deviceId() && it.customerId == 1001 } }
    }

    @Test
    fun aRideInProgressOnThisEnabledDeviceIsResumedAtLogin() {
        val main = laterStart()
        server.addCustomer("rider@example.com", "APP", "Long Term", false, false, DeviceUuidProvider.getOrCreateDeviceUuid())
        assertNotNull(server.takeBike("rider@example.com", "020"))
        tapTab(main, R.id.navigation_alerts)
        settle { top(main) as? LoginFragment }
        logIn(main, "rider@example.com", "test1234")
        await { ViewModelProvider(main)[SharedTakeABikeViewModel::class.java].statusFlow.value as? TakeABikeStatus.Success }
        tapTab(main, R.id.navigation_map)
        await { (top(main) as? MapFragment)?.viewModel?.uiState?.value?.showReturnBikeButton?.takeIf { it } }
        server.dockBike("rider@example.com", "020")
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndAnEmptyFieldKeepsTheButtonOff() {
        val main = laterStart()
        tapTab(main, R.id.navigation_alerts)
        settle { top(main) as? LoginFragment }
        type(main, 0, "test@example.com")
        assertFalse((top(main) as LoginFragment).loginViewModel.state.value.buttonEnabled)
        logIn(main, "test@example.com", "wrong")
        await { texts(main).firstOrNull { it == main.getString(R.string.password_or_email_invalid) } }
        assertFalse(NotificationSettings.isEnabled())
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedOnceAndARefusedRefreshAsksForLogin() {
        val main = loggedInFromAlerts()
        await { ridesCount(main) }
        val first = AppPreferences.Helper.getString(PreferenceGroup.TokensGroup.userAccessToken)
        server.expireAccessTokens()
        tapTab(main, R.id.navigation_more)
        tapTab(main, R.id.navigation_alerts)
        await { ridesCount(main) }
        val second = AppPreferences.Helper.getString(PreferenceGroup.TokensGroup.userAccessToken)
        assertTrue(second != null && second != first)

        server.expireAccessTokens()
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
        val answers = { ShadowLog.getLogs().count { it.msg.startsWith("GsonOAuthRequest: Response from") } }
        val before = answers()
        val renewal = MainScope().launch { NotificationSettings.refreshToken(stale, false) }
        ShadowLooper.idleMainLooper()
        // The server answers (and rotates the refresh token) before the screen that asked is closed.
        (1..500).firstOrNull { Thread.sleep(10); answers() > before }
        renewal.cancel()
        await { AppPreferences.Helper.getString(PreferenceGroup.TokensGroup.userAccessToken)?.takeIf { it != stale } }
        assertTrue(NotificationSettings.isEnabled())
    }

    @Test
    fun logoutFromTheMoreMenuUnregistersPushAndAlertsAsksForLoginAgain() {
        val main = loggedInFromAlerts()
        await { server.pushRegistrations().firstOrNull { it.deviceId == deviceId() && it.customerId == 1001 } }
        tapTab(main, R.id.navigation_more)
        settle { top(main) as? MoreMenuFragment }
        clickText(main, main.getString(R.string.navigation_logout))
        settle { texts(main).firstOrNull { it == main.getString(R.string.info_logout) } }
        clickButton(main, main.getString(R.string.navigation_logout))
        await { top(main) as? MapFragment }
        assertTrue(server.pushRegistrations().none { it.deviceId == deviceId() })
        assertFalse(NotificationSettings.isEnabled())
        tapTab(main, R.id.navigation_alerts)
        await { top(main) as? LoginFragment }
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
        clickText(main, main.getString(R.string.navigation_logout))
        clickButton(main, main.getString(R.string.navigation_logout))
        await { top(main) as? MapFragment }
        pointAppAtServer()
        assertNotNull(server.pushRegistrations().firstOrNull { it.deviceId == deviceId() })
        tapTab(main, R.id.navigation_more)
        await { server.pushRegistrations().none { it.deviceId == deviceId() }.takeIf { it } }
    }

    @Test
    fun aChangedNotificationPermissionIsSentAtTheNextTabTap() {
        val main = loggedInFromAlerts()
        await { server.pushRegistrations().firstOrNull { it.deviceId == deviceId() && it.allowNotifications } }
        shadowOf(main.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        tapTab(main, R.id.navigation_more)
        await { server.pushRegistrations().firstOrNull { it.deviceId == deviceId() && !it.allowNotifications } }
    }

    @Test
    fun aNewPushTokenIsRegisteredWithTheServer() {
        val main = loggedInFromAlerts()
        main.sendBroadcast(Intent("new_token").putExtra("token", "new-token-1").setPackage(main.packageName))
        await { server.pushRegistrations().firstOrNull { it.pushNotificationId == "new-token-1" } }
    }
}

/** A later start (privacy policy and onboarding seen) on the map. */
fun AppTest.laterStart(): MainActivity {
    AppPreferences.Helper.saveEntry(PreferenceGroup.AppDataGroup.firstTimeEntered to true)
    AppPreferences.Helper.saveEntry(PreferenceGroup.AppDataGroup.firstTimeOnBoardingEntered to true)
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    settle { top(main) as? MapFragment }
    return main
}

fun deviceId() = AppPreferences.Helper.getString(PreferenceGroup.FirebaseGroup.deviceUuid)

/** A later start, logged in from the Alerts tab as the user zone asks; the user zone shown. */
fun AppTest.loggedInFromAlerts(email: String = "test@example.com", password: String = "test1234"): MainActivity {
    val main = laterStart()
    tapTab(main, R.id.navigation_alerts)
    settle { top(main) as? LoginFragment }
    logIn(main, email, password)
    settle { top(main) as? UserZoneFragment }
    return main
}

/**
 * Waits (twice the base's settle) until [done] answers; fails with the screen's fragments and the
 * app's last log lines when it doesn't.
 */
fun <T> AppTest.await(done: () -> T?): T = settle(done) ?: settle(done) ?: throw AssertionError(
    "Still waiting; the app's last log lines:\n" + ShadowLog.getLogs().takeLast(60).joinToString("\n") { it.msg }
)

fun ridesCount(main: MainActivity) = (top(main) as? UserZoneFragment)?.viewModel?.value?.uiState?.value?.ridesCount

fun top(main: MainActivity) = main.supportFragmentManager.fragments.lastOrNull()

fun AppTest.tapTab(main: MainActivity, id: Int) {
    main.bottomNavigation!!.selectedItemId = id
    settle { true }
}

/** Types [email] and [password] into the login screen and taps its button. */
fun AppTest.logIn(main: MainActivity, email: String, password: String) {
    type(main, 0, email)
    type(main, 1, password)
    clickButton(main, main.getString(R.string.login))
}

/** Replaces the text of the [index]th text field on the screen. */
fun AppTest.type(activity: Activity, index: Int, text: String) {
    composeNodes(activity).filter { SemanticsActions.SetText in it.config }[index]
        .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    settle { true }
}

/** Taps the last clickable element showing [text] (a screen's button, not its title). */
fun AppTest.clickButton(activity: Activity, text: String) {
    composeNodes(activity).filter { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        .mapNotNull { n -> generateSequence(n) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config } }
        .last().config[SemanticsActions.OnClick].action!!.invoke()
    settle { true }
}

fun composeNodes(activity: Activity): List<SemanticsNode> {
    fun roots(v: View): List<RootForTest> = when (v) {
        is RootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }
    fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    val dialogs = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
    return (listOf(activity.window.decorView) + dialogs).flatMap { roots(it) }.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
}
