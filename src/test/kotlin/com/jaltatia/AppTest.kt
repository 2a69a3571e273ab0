package com.jaltatia

import android.Manifest
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.test.platform.app.InstrumentationRegistry
import app.login.LoginFragment
import app.push.NotificationSettings
import com.jaltatia.api.oauth.LoginRequest
import com.jaltatia.screens.map.MapFragment
import com.jaltatia.screens.userZone.UserZoneFragment
import com.jaltatia.stubserver.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import preferences.AppPreferences
import preferences.PreferenceGroup

/**
 * Base of the tests that run the program: the backend replacement on 127.0.0.1 with the app pointed at it, and the
 * ways into the app: a later start, a tab, a login. What the tests read, tap and type, and how they let time pass, is
 * in ScreenReader.kt.
 */
abstract class AppTest {
    companion object {
        val server: StubServer by lazy { StubServer.start(0) }
    }

    @Before
    fun pointAppAtServer() {
        System.setProperty("app.server", server.baseUrl())
    }

    /** The controller of the activity the last [laterStart] started. */
    var controller: ActivityController<MainActivity>? = null

    /** A later start (privacy policy and onboarding seen), in touch mode as a finger finds it, with [intent] if given; [close] ends it. */
    fun laterStart(intent: Intent? = null): MainActivity {
        AppPreferences.Helper.saveEntry(PreferenceGroup.AppDataGroup.firstTimeEntered to true)
        AppPreferences.Helper.saveEntry(PreferenceGroup.AppDataGroup.firstTimeOnBoardingEntered to true)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)
        this.controller = controller
        return controller.setup().get()
    }

    /** The started screen goes away with its animations, so no frame (nor a focused field) stays for the next test. */
    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        controller = null
        drain()
    }

    /** A later start, then the tab of [itemId] in the bottom navigation once the map shows. */
    fun tab(itemId: Int): MainActivity {
        val main = laterStart()
        settle { top(main) as? MapFragment }
        tapTab(main, itemId)
        return main
    }

    fun tapTab(main: MainActivity, itemId: Int) {
        main.bottomNavigation!!.selectedItemId = itemId
        settle { true }
    }

    fun top(main: MainActivity): Fragment? = main.supportFragmentManager.fragments.lastOrNull()

    /** Logs [username] in through the token store, as the login flow leaves it. */
    fun logIn(username: String = "test@example.com") = runBlocking { NotificationSettings.save(LoginRequest.send(username, "test1234").data!!) }

    /** A later start with [username] logged in through the token store. */
    fun startLoggedIn(username: String) = logIn(username).let { laterStart() }

    /** Types [email] and [password] into the login screen and taps its button. */
    fun logIn(main: MainActivity, email: String, password: String) {
        type(main, 0, email)
        type(main, 1, password)
        click(main, main.getString(R.string.login))
    }

    /** A later start, logged in from the Alerts tab as the user zone asks; the user zone shown. */
    fun loggedInFromAlerts(email: String = "test@example.com", password: String = "test1234"): MainActivity {
        val main = tab(R.id.navigation_alerts)
        settle { top(main) as? LoginFragment }
        logIn(main, email, password)
        settle { top(main) as? UserZoneFragment }
        return main
    }

    fun allowLocation() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
}
