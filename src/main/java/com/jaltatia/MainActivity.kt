/*
 * Hosts the app's main screens. On first creation it opens, in order of precedence, the privacy
 * policy, onboarding, a deep-linked screen, a forced login, or the configured start-up tab. Bottom
 * navigation taps go through showFragmentForMenuItem, which also brings the push registration in
 * line with the current notification permission. Between onStart and onStop it listens for the
 * new-token broadcast, observes three view-model streams and runs two self-rescheduling
 * main-thread loops: one refreshes stations every 15 minutes, the other refreshes station status
 * at the user's refresh interval. onStop undoes all of this, so onStart and onStop must stay
 * paired.
 */
package com.jaltatia

import alerts.ReportFragment
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.dialog.CheckDeviceDialogFragment
import app.domain.FetchStatus
import app.host.BooleanNavigationObserver
import app.host.InsetsListener
import app.host.MainActivityRef
import app.host.PopBackStackObserver
import app.host.ScreenInfoObserver
import app.host.TokenReceiver
import app.login.ErrorEvent
import app.privacy.OnboardingFragment
import app.privacy.PrivacyPolicyFragment
import app.push.AppLogger
import app.push.NotificationSettings
import app.push.PushRegistrar
import app.push.RegistrationState
import app.report.ReportUnrecognizedBikeFragment
import app.subscription.PurchaseFragment
import app.util.PermissionUtils
import app.util2.NavigationMode
import app.util2.FragmentNavigator
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.maps.MapsInitializer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltatia.api.models.enums.CheckDeviceAction
import com.jaltatia.api.requests.CheckDeviceRequest
import com.jaltatia.screens.report.ReportMainFragment
import com.jaltatia.screens.userZone.UserZoneFragment
import deeplink.DeepLinkScreen
import more.MoreMenuFragment
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import preferences.AppPreferences
import preferences.PreferenceGroup
import settings.MapSettings
import settings.RefreshInterval
import app.viewmodel.AppViewModel
import java.util.Calendar

class MainActivity : AppCompatActivity() {

    companion object {
        /**
         * Log tag for the lifecycle and refresh-loop messages below.
         */
        const val TAG = "MainActivity"
    }

    val viewModel: AppViewModel by viewModels()

    /**
     * Stays null until onCreate finds the view after setContentView.
     */
    var bottomNavigation: BottomNavigationView? = null

    /**
     * Registered for the "new_token" broadcast only between onStart and onStop.
     */
    private val newTokenReceiver = TokenReceiver(lifecycleScope)
    /**
     * Bound to the main looper, so both refresh loops run on the UI thread; onStop clears
     * everything posted here.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Reposts itself every 15 minutes even when PermissionUtils.check fails, so the loop keeps
     * going until onStop clears the handler; only the refresh itself is skipped.
     */
    private val updateStationsRunnable = object : Runnable {
        override fun run() {
            AppLogger.log(TAG, "Runnable updateStations is running")
            if (PermissionUtils.check(this@MainActivity)) {
                viewModel.updateStations(
                    false,
                    false
                )
            }
            // Re-run this runnable in given milliseconds (15 minutes)
            handler.postDelayed(this, 900_000L)
        }
    }

    /**
     * The delay is read from preferences on every run, so a changed refresh setting applies after
     * the wait already scheduled. fetchStatus is set to Started before the fetch is launched in
     * viewModelScope.
     */
    private val updateStatusRunnable = object : Runnable {
        override fun run() {
            AppLogger.log(TAG, "Runnable updateStationsStatus is running")
            if (PermissionUtils.check(this@MainActivity)) {
                viewModel.fetchStatus.value = FetchStatus.Started
                viewModel.viewModelScope.launch {
                    viewModel.fetchStationsStatus(false)
                }
            }
            // Re-run this runnable in given milliseconds
            handler.postDelayed(
                this,
                AppPreferences.Helper.getEnum(PreferenceGroup.SettingsGroup.refreshTimeValue, RefreshInterval.EveryMinute).millis
            )
        }
    }

    /**
     * Returns false only when the login screen is showing; otherwise it switches fragments and
     * returns true, even when the alerts tab ends in a login request instead.
     */
    fun showFragmentForMenuItem(selectedItemId: Int): Boolean {
        // Runs on its own; the fragment switch below does not wait for this push check.
        lifecycleScope.launch {
            val isNotificationsEnabled = NotificationManagerCompat.from(this@MainActivity).areNotificationsEnabled()

            with(PushRegistrar) {
                // Leaves a registration that is already running alone instead of starting a second
                // one.
                if (inProgress) {
                    return@with
                }

                // Falls back to UpToDate when no state has been stored.
                val pushRegistrationStatus = AppPreferences.Helper.getEnum(
                    PreferenceGroup.FirebaseGroup.registerDeviceStatus,
                    RegistrationState.UpToDate
                )

                // Branches follow the declaration order of RegistrationState
                when (pushRegistrationStatus.ordinal) {
                    // First declared state: re-registers only when the permission stored at login
                    // differs from the current system setting, e.g. stored true but notifications
                    // are now disabled.
                    0 -> {
                        if (NotificationSettings.isNotificationsEnabled) {
                            if (AppPreferences.Helper.getBoolean(PreferenceGroup.AppDataGroup.pushPermissionOnLoginStatus, true) != isNotificationsEnabled) {
                                registerWithFreshToken(isNotificationsEnabled)
                            }
                        }
                    }
                    // Second state: re-registers whenever
                    // NotificationSettings.isNotificationsEnabled holds, whatever the stored
                    // permission.
                    1 -> {
                        if (NotificationSettings.isNotificationsEnabled) {
                            registerWithFreshToken(isNotificationsEnabled)
                        }
                    }
                    // Third state: unregisters no matter what the settings say.
                    2 -> {
                        unregisterDevice()
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }

        // No fragment-switching must be done, when login screen is active.
        if (viewModel.isLoginScreenShown) {
            // Asks the login screen to close itself, and the false return keeps the tapped item
            // from being marked as selected.
            viewModel.loginScreenDismissRequest.value = true
            return false
        }

        val fragmentManager = supportFragmentManager

        // Unknown ids fall back to the map, the same as the map item.
        when (selectedItemId) {
            R.id.navigation_map -> {
                FragmentNavigator.showMapFragment(fragmentManager)
            }
            R.id.navigation_report -> {
                // Unlike the other tabs, Report is committed under the tag "ReportMainFragment"
                // through commitFragment.
                FragmentNavigator.commitFragment(fragmentManager, ReportMainFragment(), NavigationMode.None, "ReportMainFragment")
            }
            R.id.navigation_alerts -> {
                // Without NotificationSettings.isNotificationsEnabled no fragment is shown, and a
                // login is requested with OpenUserZone instead.
                if (NotificationSettings.isNotificationsEnabled) {
                    FragmentNavigator.showFragment(fragmentManager, UserZoneFragment())
                } else viewModel.requestLogin(ErrorEvent.OpenUserZone)
            }
            R.id.navigation_purchase -> {
                FragmentNavigator.showFragment(fragmentManager, PurchaseFragment())
            }
            R.id.navigation_more -> {
                FragmentNavigator.showFragment(fragmentManager, MoreMenuFragment())
            }
            else -> {
                FragmentNavigator.showMapFragment(fragmentManager)
            }
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge: status bar style with transparent scrims, navigation bar style with default scrims
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT))

        super.onCreate(savedInstanceState)

        // A result of 0 is ConnectionResult.SUCCESS; without Play services the maps renderer is
        // never initialized.
        val google = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
        if (google == 0) {
            MapsInitializer.initialize(this, MapsInitializer.Renderer.LATEST, null)
        }

        setContentView(R.layout.activity_main)

        val rootView = findViewById<View>(R.id.main_activity_content_id)
        ViewCompat.setOnApplyWindowInsetsListener(rootView, InsetsListener(this))

        bottomNavigation = findViewById(R.id.navigation_view_id)

        // Item selection is passed on through MainActivityRef, which holds this activity.
        bottomNavigation?.setOnItemSelectedListener(MainActivityRef(this))

        // Only on a fresh start; after recreation the fragment manager restores its own fragments,
        // and adding more here would stack duplicates.
        if (savedInstanceState == null) {
            // The privacy policy shows until firstTimeEntered is stored, then onboarding until
            // firstTimeOnBoardingEntered is stored.
            if (!AppPreferences.Helper.getBoolean(PreferenceGroup.AppDataGroup.firstTimeEntered, false)) {
                FragmentNavigator.addFragment(
                    supportFragmentManager,
                    PrivacyPolicyFragment(),
                    NavigationMode.None
                )

            } else if (!AppPreferences.Helper.getBoolean(PreferenceGroup.AppDataGroup.firstTimeOnBoardingEntered, false)) {
                FragmentNavigator.addFragment(
                    supportFragmentManager,
                    OnboardingFragment(),
                    NavigationMode.None
                )

            } else {
                // A handled deep link replaces both the forced login and the start-up tab.
                if (!handleDeepLink(intent)) {

                    val mustShowLoginScreenKey = PreferenceGroup.AppDataGroup.mustShowLoginScreen
                    val mustShowLoginScreen = AppPreferences.Helper.getBoolean(mustShowLoginScreenKey, false)
                    if (mustShowLoginScreen) {
                        // The flag is removed before the login request, so it forces login on one
                        // launch only.
                        AppPreferences.instance.removeKey(mustShowLoginScreenKey)
                        viewModel.requestLogin(ErrorEvent.AppOpenedWithForcedLogoutFlag)
                    } else {
                        val mapSetting = AppPreferences.Helper.getEnum(PreferenceGroup.SettingsGroup.startUpScreenValue, MapSettings.Map)
                        // Goes through the same path as a tap, push registration check included.
                        showFragmentForMenuItem(mapSetting.menuItemId)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        AppLogger.log(TAG, "onDestroy()")
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The result is ignored here, so an intent that matches nothing changes nothing while the
        // activity is running.
        handleDeepLink(intent)
    }

    /**
     * Returns true when it navigated or requested a login, and false for a missing or unrecognized
     * link.
     */
    fun handleDeepLink(intent: Intent?): Boolean {
        var deepLinkUri: Uri? = null

        // Links come either from an ACTION_VIEW data URI or from the "app_link" string extra of a
        // "push_notification_action" intent.
        if (intent?.action == Intent.ACTION_VIEW) {
            deepLinkUri = intent?.data

        } else if (intent?.action == "push_notification_action") {
            if (intent?.hasExtra("app_link") == true) {
                deepLinkUri = Uri.parse(intent?.getStringExtra("app_link"))
            }
        }

        if (deepLinkUri == null) {
            return false
        }

        val appScreen = if ("https".equals(deepLinkUri.scheme, ignoreCase = true) && deepLinkUri.host == "www.bikeshare.example") {
            val pathSegments = deepLinkUri.pathSegments
            if (pathSegments.isNotEmpty() && pathSegments[0] == "/app".drop(1)) {
                when {
                    pathSegments.size == 3 && pathSegments[1] == "user" && pathSegments[2] == "alerts" -> DeepLinkScreen.UserAlertsScreen
                    pathSegments.size == 2 && pathSegments[1] == "report" -> DeepLinkScreen.ReportScreen
                    pathSegments.size == 3 && pathSegments[1] == "report" && pathSegments[2] == "unrecognized-bike" -> DeepLinkScreen.UnrecognizedBikeScreen
                    else -> DeepLinkScreen.None
                }
            } else {
                DeepLinkScreen.None
            }
        } else {
            DeepLinkScreen.None
        }

        when (appScreen) {
            DeepLinkScreen.ReportScreen -> {
                // Added on top of whatever screen is current, with NavigationMode.PopBackStack.
                FragmentNavigator.addFragment(
                    supportFragmentManager,
                    ReportMainFragment(),
                    NavigationMode.PopBackStack
                )
            }
            DeepLinkScreen.UnrecognizedBikeScreen -> {
                FragmentNavigator.addFragment(
                    supportFragmentManager,
                    ReportUnrecognizedBikeFragment(),
                    NavigationMode.PopBackStack
                )
            }
            // Without notifications enabled it requests a login with
            // DeepLinkOpenedToUserZoneAlerts, and still returns true, so the caller treats the
            // link as handled.
            DeepLinkScreen.UserAlertsScreen -> {
                if (NotificationSettings.isNotificationsEnabled) {
                    FragmentNavigator.popTopFragment(supportFragmentManager) // Pop current screen first
                    FragmentNavigator.addFragment(
                        supportFragmentManager,
                        ReportFragment(),
                        NavigationMode.PopBackStack
                    )
                } else viewModel.requestLogin(ErrorEvent.DeepLinkOpenedToUserZoneAlerts)
            }
            DeepLinkScreen.None -> {
                return false
            }
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar Up arrow goes through the back dispatcher, so it acts like the back
            // button.
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        AppLogger.log(TAG, "onResume()")

        super.onResume()

        // Checks the device with the server on every resume.
        lifecycleScope.launch {
            val response = CheckDeviceRequest.send()

            (response.data).also { checkDevice ->
                checkDevice?.let {
                    // isActive keeps the dialog from opening after lifecycleScope has been
                    // cancelled. Null data, and any action other than Blocked or ForceUpdate,
                    // shows nothing.
                    if (isActive &&
                        it.action in arrayOf(CheckDeviceAction.Blocked, CheckDeviceAction.ForceUpdate)
                    ) {
                        CheckDeviceDialogFragment.Launcher.show(checkDevice, supportFragmentManager)
                    }
                }
            }
        }
    }

    override fun onStart() {
        AppLogger.log(TAG, "onStart()")

        super.onStart()

        window.currentFocus?.clearFocus()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 a runtime receiver must declare whether it is exported;
            // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
            registerReceiver(newTokenReceiver, IntentFilter("new_token"), Context.RECEIVER_NOT_EXPORTED)
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            registerReceiver(newTokenReceiver, IntentFilter("new_token"))
        }

        // Observers are attached on every start and removed in onStop, so they are never doubled.
        viewModel.screenInfo.observe(this, ScreenInfoObserver(this))
        viewModel.navigationFlag.observe(this, BooleanNavigationObserver(this))
        viewModel.popBackStackEvent.observe(this, PopBackStackObserver(this))

        val stationsCurrentTime = Calendar.getInstance().timeInMillis
        val stationsUpdateKey = PreferenceGroup.StationsBikesAndSlots.stationRefreshTimestamp
        val stationsPreferences = AppPreferences.instance
        // Reads the raw long from the SharedPreferences file named after the key's group. A
        // non-long stored value throws ClassCastException, which goes to handleCastError and
        // counts as 0, so the refresh is treated as overdue.
        val lastStationsUpdateTime = try {
            stationsPreferences.context
                .getSharedPreferences(stationsUpdateKey.group.name, 0)
                .getLong(stationsUpdateKey.storageKey(), 0L)
        } catch (e: ClassCastException) {
            stationsPreferences.handleCastError(stationsUpdateKey, 0L, e)
            0L
        }
        // Stations are refreshed every 15 minutes
        val stationUpdate = 900_000L - (stationsCurrentTime - lastStationsUpdateTime)

        val statusCurrentTime = Calendar.getInstance().timeInMillis
        val statusUpdateKey = PreferenceGroup.StationsBikesAndSlots.stationStatusRefreshTimestamp
        val statusPreferences = AppPreferences.instance
        val lastStatusUpdateTime = try {
            statusPreferences.context
                .getSharedPreferences(statusUpdateKey.group.name, 0)
                .getLong(statusUpdateKey.storageKey(), 0L)
        } catch (e: ClassCastException) {
            statusPreferences.handleCastError(statusUpdateKey, 0L, e)
            0L
        }
        // Same calculation against the refresh interval chosen in settings, EveryMinute by
        // default.
        val statusUpdate = AppPreferences.Helper.getEnum(PreferenceGroup.SettingsGroup.refreshTimeValue, RefreshInterval.EveryMinute).millis -
                (statusCurrentTime - lastStatusUpdateTime)

        // When both are overdue, one updateStations call with the second argument true replaces
        // two separate fetches.
        if (stationUpdate <= 0 && statusUpdate <= 0) {
            viewModel.updateStations(false, true)
        } else if (stationUpdate <= 0) {
            viewModel.updateStations(false, false)
        } else if (statusUpdate <= 0) {
            viewModel.fetchStatus.value = FetchStatus.Started
            viewModel.viewModelScope.launch {
                viewModel.fetchStationsStatus(false)
            }
        }

        handler.apply {
            // Starts both loops after the remaining waits computed above; from then on each
            // runnable schedules itself.
            postDelayed(updateStationsRunnable, stationUpdate)
            postDelayed(updateStatusRunnable, statusUpdate)
        }
    }

    override fun onStop() {
        AppLogger.log(TAG, "onStop()")
        // Passing null removes every pending callback, which stops both refresh loops until the
        // next onStart.
        handler.removeCallbacksAndMessages(null)
        viewModel.screenInfo.removeObservers(this)
        viewModel.navigationFlag.removeObservers(this)
        viewModel.popBackStackEvent.removeObservers(this)
        // Pairs with the registration in onStart.
        unregisterReceiver(newTokenReceiver)
        super.onStop()
    }
}
