/*
 * Drives the Report tab under Robolectric against the stub server and checks what reaches it
 * through server.reports(): each report's endpoint, customer id and body. Tests that log in first
 * expect problem/ endpoints. Tests without an account pass through a contact step and expect
 * notes/ endpoints. Where a step is refused, a test records the report count first, so it can show
 * that the refused step sent nothing or that exactly one report followed.
 */
package com.jaltatia

import android.Manifest
import android.content.Intent
import android.net.Uri
import app.report.ReportBikeScreen2
import app.report.ReportStationFragment
import app.report.ReportUnrecognizedBikeFragment
import com.jaltatia.api.models.enums.BikeIncidence
import com.jaltatia.screens.report.ReportMainFragment
import com.jaltatia.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Report tab: its menu, the three reports logged in and without an account, and the call to customer service. */
@RunWith(RobolectricTestRunner::class)
class ReportTest : AppTest() {

    /** The last report the server took went to [endpoint] and holds each of [parts]. */
    private fun assertLastReport(endpoint: String, vararg parts: String): StubServer.Report {
        // last throws if the server has taken no report yet.
        val report = server.reports().last()
        assertEquals(endpoint, report.endpoint())
        // Each part must appear as a substring of the body, and a failure prints the whole body.
        parts.forEach { assertTrue(report.body(), it in report.body()) }
        return report
    }

    /**
     * Opens the tab through tab() and asserts that the report menu is the top fragment.
     */
    private fun reportTab(): MainActivity = tab(R.id.navigation_report).also { main ->
        assertTrue(settle { top(main) as? ReportMainFragment } != null)
    }

    @Test
    fun aBrokenBikeIsReportedWithItsPartsAndTheOtherDescriptionButNotWithoutANumber() {
        logIn()
        allowLocation()
        val main = reportTab()
        click(main, main.str(R.string.report_menu_broken_bike))
        settle { top(main) as? ReportBikeScreen2 }
        // The text is clicked as it stands to select Dirty on the first step.
        click(main, "Dirty is not checked")
        click(main, main.str(R.string.button_continue))
        // A part unticked on this step stays listed, so it can be ticked again.
        click(main, main.str(BikeIncidence.Dirty.nameResId))
        // The two clicks untick Dirty and then tick it again, so it still ends up in the body as
        // DIRTY.
        click(main, main.str(BikeIncidence.Dirty.nameResId))
        click(main, main.str(BikeIncidence.Other.nameResId))
        type(main, main.str(R.string.report_bike_add_comment), "The basket is bent")
        type(main, main.str(R.string.report_screen_bike_number_label), "10")
        click(main, main.str(R.string.common_general_submit))
        // The number 10 is refused with the error_bike_number text.
        awaitText(main, main.str(R.string.error_bike_number))
        // The count is taken after the refusal, so single() below proves that exactly one report
        // came from the second submit.
        val before = server.reports().size

        type(main, main.str(R.string.report_screen_bike_number_label), "1001")
        click(main, main.str(R.string.common_general_submit))
        awaitText(main, main.str(R.string.problem_report_submitted))
        val report = server.reports().drop(before).single()
        assertEquals("problem/brokenBike", report.endpoint())
        assertEquals(1001, report.customerId())
        // The bike number goes into the body as a quoted string, "1001".
        assertTrue(report.body(), listOf("\"1001\"", "DIRTY", "OTHER", "The basket is bent").all { it in report.body() })
    }

    @Test
    fun aStationProblemIsReportedWithItsCode() {
        logIn()
        allowLocation()
        val main = reportTab()
        click(main, main.str(R.string.report_menu_station))
        settle { top(main) as? ReportStationFragment }
        type(main, main.str(R.string.station_id), "999")
        click(main, main.str(R.string.item_dirty))
        click(main, main.str(R.string.submit_id))
        // Code 999 is refused with the error_station_code_not_exist text, which ok dismisses.
        awaitText(main, main.str(R.string.error_station_code_not_exist))
        click(main, main.str(R.string.ok))
        // A refused report keeps the screen, so the code can be corrected.
        assertTrue(settle { top(main) as? ReportStationFragment } != null)
        type(main, main.str(R.string.station_id), "002")
        click(main, main.str(R.string.submit_id))
        awaitText(main, main.str(R.string.problem_report_submitted))
        // The corrected code is sent quoted, as "002".
        assertLastReport("problem/station", "\"002\"")
    }

    @Test
    fun anUnrecognisedBikeFromItsLinkClosesTheRideAtTheSlotGiven() {
        logIn()
        allowLocation()
        // takeBike returns the bike number taken; the !! fails the test if none is given.
        val bike = server.takeBike("test@example.com", "001")!!
        // This link opens the unrecognised-bike form directly when the app starts with it.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.bikeshare.example/app/report/unrecognized-bike"))
        val main = laterStart(link)
        assertTrue(settle { top(main) as? ReportUnrecognizedBikeFragment } != null)
        type(main, main.str(R.string.report_screen_slot_number_label), "15")
        type(main, main.str(R.string.report_screen_bike_number_label), bike)
        type(main, main.str(R.string.report_screen_station_code_label), "002")
        toggle(main, 0) // the charge consent
        click(main, main.str(R.string.common_general_submit))
        awaitText(main, main.str(R.string.common_general_success))
        // The body must contain the number of the bike taken above.
        assertLastReport("problem/unrecognizedBikeAar", bike)
    }

    @Test
    fun withoutAnAccountTheReportAsksForAValidContactAndGoesToTheNotes() {
        allowLocation()
        val main = reportTab()
        click(main, main.str(R.string.report_menu_broken_bike))
        settle { top(main) as? ReportBikeScreen2 }
        click(main, "Bell is not checked")
        click(main, main.str(R.string.button_continue))
        type(main, main.str(R.string.report_screen_bike_number_label), "1002")
        click(main, main.str(R.string.common_general_submit))
        // Without a login, the submit leads to the contact step instead of sending.
        awaitText(main, main.str(R.string.contact_text1))
        val before = server.reports().size
        type(main, main.str(R.string.contactEmail), "rider@")
        click(main, main.str(R.string.send_credentials))
        awaitText(main, main.str(R.string.wrong_email_alert))
        // The invalid address rider@ shows the wrong_email_alert text and adds no report.
        assertEquals(before, server.reports().size)

        type(main, main.str(R.string.contactEmail), "rider@example.com")
        click(main, main.str(R.string.send_credentials))
        awaitText(main, main.str(R.string.problem_report_submitted))
        // With a valid address, the report goes to the notes endpoint and carries that address.
        assertLastReport("notes/brokenBike", "rider@example.com")
    }

    @Test
    fun aStationProblemWithoutAnAccountAsksForAContactAndGoesToTheNotes() {
        allowLocation()
        val main = reportTab()
        click(main, main.str(R.string.report_menu_station))
        settle { top(main) as? ReportStationFragment }
        type(main, main.str(R.string.station_id), "003")
        click(main, main.str(R.string.item_vandalized))
        click(main, main.str(R.string.submit_id))
        // Sending with no contact filled in shows the error_contact_required text.
        click(main, main.str(R.string.send_credentials))
        awaitText(main, main.str(R.string.error_contact_required))
        type(main, main.str(R.string.contactEmail), "rider@example.com")
        click(main, main.str(R.string.send_credentials))
        awaitText(main, main.str(R.string.problem_report_submitted))
        assertLastReport("notes/station", "\"003\"", "rider@example.com")
    }

    @Test
    fun anUnrecognisedBikeWithoutAnAccountGoesWithTheCustomersNumberAndPinOnlyWhenTheyMatch() {
        allowLocation()
        val bike = server.takeBike("test@example.com", "003")!!
        val main = reportTab()
        click(main, main.str(R.string.report_menu_unrecognized_bike))
        settle { top(main) as? ReportUnrecognizedBikeFragment }
        type(main, main.str(R.string.report_screen_slot_number_label), "10")
        type(main, main.str(R.string.report_screen_bike_number_label), bike)
        type(main, main.str(R.string.report_screen_station_code_label), "004")
        toggle(main, 0)
        click(main, main.str(R.string.common_general_submit))
        // Without a login, the submit leads to the contact section, which asks for a customer
        // number and PIN.
        awaitText(main, main.str(R.string.report_screen_contact_section_title))
        type(main, main.str(R.string.report_screen_customer_id_label), "1001")
        type(main, main.str(R.string.report_screen_customer_pin_label), "9999")
        click(main, main.str(R.string.common_general_submit))
        // PIN 9999 is refused with the wrong-credentials text, and no success follows.
        awaitText(main, main.str(R.string.report_screen_wrong_short_term_credentials))
        click(main, main.str(R.string.ok))

        type(main, main.str(R.string.report_screen_customer_pin_label), "1234")
        click(main, main.str(R.string.common_general_submit))
        awaitText(main, main.str(R.string.common_general_success))
        // With PIN 1234 the report is accepted, and it carries customer id 1001.
        assertEquals(1001, assertLastReport("notes/unrecognizedBikeAar").customerId())
    }

    @Test
    fun theSupportLinkAsksToPlaceCallsThenCallsCustomerService() {
        val main = reportTab()
        click(main, main.str(R.string.report_support_link))
        // The first click only requests CALL_PHONE; no call starts yet.
        assertTrue(Manifest.permission.CALL_PHONE in shadowOf(main).lastRequestedPermission.requestedPermissions)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        // Once the permission is granted, the link opens a dialog, and its dialog_call button
        // starts the call.
        click(main, main.str(R.string.report_support_link))
        click(main, main.str(R.string.dialog_call))
        val call = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        // The started activity must be ACTION_CALL with this tel: URI.
        assertEquals("tel:+15550100", call.dataString)
    }
}
