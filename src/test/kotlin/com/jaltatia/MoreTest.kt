/*
 * Covers the More tab and what is reached from it or from outside the app: settings that shape the
 * next start, legal documents in a WebView, how it works, sharing, a push message and its tap,
 * deep links and the review prompt. moreTab starts on the More menu, and view builds ACTION_VIEW
 * intents for paths on the app's web host, which the deep link tests hand to laterStart or the
 * controller's newIntent. Checks read the fragment on top of MainActivity, the preferences and the
 * intents the activity starts.
 */
package com.jaltatia

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.view.View
import android.view.ViewGroup
import alerts.ReportFragment
import app.howitworks.HowItWorksFragment
import app.legal.PrivacyPolicyFragment
import app.login.LoginFragment
import app.report.ReportStationFragment
import app.settings.SettingsFragment
import com.google.firebase.messaging.RemoteMessage
import com.jaltatia.features.notifications.FCMManagement
import com.jaltatia.screens.report.ReportMainFragment
import com.jaltatia.screens.userZone.UserZoneFragment
import more.MoreMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import preferences.PreferenceGroup
import settings.MapSettings
import settings.RefreshInterval

/** The More tab and what lies around it: settings, legal documents, how it works, share, push messages, deep links, the review prompt. */
@RunWith(RobolectricTestRunner::class)
class MoreTest : AppTest() {

    /**
     * A tab start that also asserts the More menu is on top before handing back the activity.
     */
    private fun moreTab(): MainActivity = tab(R.id.navigation_more).also { main ->
        assertTrue(settle { top(main) as? MoreMenuFragment } != null)
    }

    /**
     * The path is appended to the web host, e.g. /app/report gives the report link used below.
     */
    private fun view(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bikeshare.example$url"))

    @Test
    fun settingsAreKeptAndTheStartUpScreenIsHonouredAtTheNextStart() {
        // The user is logged in first, since the start-up screen checked at the end is the user
        // zone.
        logIn()
        val main = moreTab()
        click(main, main.str(R.string.settings))
        settle { top(main) as? SettingsFragment }
        click(main, main.str(2131887220))
        click(main, main.str(R.string.tab_alerts))
        click(main, main.str(2131887215))
        click(main, main.str(R.string.settings_refresh_time_every_five_minutes))
        // Both choices are kept in preferences; the second arguments are the defaults returned
        // when nothing is saved.
        assertEquals(MapSettings.UserZone, AppPreferences.Helper.getEnum(PreferenceGroup.SettingsGroup.startUpScreenValue, MapSettings.Map))
        assertEquals(RefreshInterval.EveryFiveMinutes, AppPreferences.Helper.getEnum(PreferenceGroup.SettingsGroup.refreshTimeValue, RefreshInterval.EveryMinute))

        // A second start in the same test must open on the chosen start-up screen.
        val next = laterStart()
        assertTrue(settle { top(next) as? UserZoneFragment } != null)
    }

    @Test
    fun legalDocumentsLoadFromTheBackend() {
        val main = moreTab()
        click(main, main.str(R.string.settings_menu_item_legal_information))
        click(main, main.str(R.string.terms_of_service_title))
        val document = settle { top(main) as? PrivacyPolicyFragment }!!
        val web = settle { webView(document.requireView()) }!!
        // The document's WebView must have loaded the server's /terms page.
        assertEquals(server.baseUrl() + "/terms", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun howItWorksOpensASectionAndBackReturnsToTheList() {
        val main = moreTab()
        click(main, main.str(R.string.title_howitworks))
        settle { top(main) as? HowItWorksFragment }
        click(main, main.str(R.string.how_it_works_section_1))
        // Opening a section replaces the list, so its intro text is gone until Back returns to the
        // list.
        assertFalse(main.str(R.string.intro) in allTexts(main))
        main.onBackPressedDispatcher.onBackPressed()
        awaitText(main, main.str(R.string.intro))
    }

    @Test
    fun shareOffersTheAppsLinkAsText() {
        val main = moreTab()
        click(main, main.str(R.string.route_share))
        val chooser = shadowOf(main).nextStartedActivity
        // The share chooser wraps an ACTION_SEND whose text ends with the app's web address.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(main.str(R.string.web_url)))
    }

    @Test
    fun aPushMessageIsShownOnItsChannelAndItsTapOpensTheLink() {
        laterStart()
        val service = Robolectric.buildService(FCMManagement::class.java).create().get()
        // The bundle uses the gcm.n keys FCM uses for a notification's title, body and tag, plus
        // an app_link data entry.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.title", "Station closed")
            putString("gcm.n.body", "Harbour Square is closed today")
            putString("gcm.n.tag", "push_notification_action")
            putString("app_link", "https://www.bikeshare.example/app/report")
        }))
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification is posted with id 1 on the user push channel, which must be created.
        val notification = shadowOf(manager).getNotification(1)
        assertEquals("user_push_notifications", notification.channelId)
        assertTrue(manager.getNotificationChannel(notification.channelId) != null)
        // The intent saved in the tap's PendingIntent starts the app, and the link in it must lead
        // to the report screen.
        val tap = shadowOf(notification.contentIntent).savedIntent
        val main = laterStart(tap)
        assertTrue(settle { top(main) as? ReportMainFragment } != null)
    }

    @Test
    fun deepLinksOpenTheirScreensOnStartAndOnANewIntentWithLoginFirstForTheAlerts() {
        // Logged out, the alerts link first shows the login screen.
        val loggedOut = laterStart(view("/app/user/alerts"))
        assertTrue(settle { top(loggedOut) as? LoginFragment } != null)
        // Logged in there, the link ends on the alerts list.
        logIn(loggedOut, "test@example.com", "test1234")
        assertTrue(settle { top(loggedOut) as? ReportFragment } != null)

        // This start is already logged in from above, so the same link goes straight to the alerts
        // list.
        val main = laterStart(view("/app/user/alerts"))
        assertTrue(settle { top(main) as? ReportFragment } != null)
        // A new intent reaching the running activity moves it to the report screen.
        controller!!.newIntent(view("/app/report"))
        assertTrue(settle { top(main) as? ReportMainFragment } != null)
        controller!!.newIntent(view("/app/report/extra/segment"))
        // A link with extra path segments leaves the report screen on top, checked without
        // waiting.
        assertTrue(top(main) is ReportMainFragment)
    }

    @Test
    fun theReviewIsAskedForAfterTheFirstReportOnly() {
        logIn()
        allowLocation()
        // The preference that records that the review prompt was tried in this version.
        val attempted = PreferenceGroup.ReviewInAppGroup.attemptedToDisplayPopupInThisVersion
        val main = tab(R.id.navigation_report)
        // Two reports in a row: only the first OK tap may set the flag; in the second round it is
        // already set.
        repeat(2) { round ->
            click(main, main.str(R.string.report_menu_station))
            settle { top(main) as? ReportStationFragment }
            type(main, main.str(R.string.station_id), "001")
            click(main, main.str(R.string.item_vandalized))
            click(main, main.str(R.string.submit_id))
            awaitText(main, main.str(R.string.problem_report_submitted))
            // In round 0 the flag is still false when the message shows and is set by the OK tap;
            // in round 1 it was kept from the first round.
            assertEquals(round == 1, AppPreferences.Helper.getBoolean(attempted, false))
            clickText(main, main.str(R.string.ok))
            assertTrue(AppPreferences.Helper.getBoolean(attempted, false))
            // The report closes, whether the review flow ran (the stand-in ends it at once) or not.
            assertTrue(settle { top(main) as? ReportMainFragment } != null)
        }
    }

    /**
     * Depth-first search through the view tree that returns the first WebView, or null if there is
     * none.
     */
    private fun webView(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { webView(v.getChildAt(it)) }
        else -> null
    }
}
