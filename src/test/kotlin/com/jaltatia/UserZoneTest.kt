/*
 * Logs in through the Alerts tab and walks the user zone: the dashboard, alerts, rides, charges,
 * account details, the password form and account deletion. Some tests first add a customer or
 * invoices to the server, so that the data is there before the login. Screens are opened by
 * tapping the texts of string resources or textless icons by index. Each step then waits with
 * await or settle, either for the top fragment, for a field of its view model's state, or for a
 * text to show. A server setting that a test changes is set back in a finally block, so later
 * tests see the default.
 */
package com.jaltatia

import alerts.ReportFragment
import com.jaltatia.screens.map.MapFragment
import app.account.ChangePasswordFragment
import app.account.DeleteAccountFragment
import app.account.EditPersonalDetailsFragment
import app.account.EditPostalAddressScreen
import app.account.MyAccountDetailsFragment
import app.invoices.ui.ChargesFragment
import app.login.LoginFragment
import app.rides.RidesFragment
import com.jaltatia.realm.models.CountryDropdown
import com.jaltatia.screens.userZone.UserZoneFragment
import io.realm.Realm
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The user zone, reached logged in from the Alerts tab: dashboard, alerts, rides, charges and the account. */
@RunWith(RobolectricTestRunner::class)
class UserZoneTest : AppTest() {

    @Test
    fun theDashboardShowsTheRideCountHoursAndAlertBadge() {
        val main = loggedInFromAlerts()
        awaitText(main, main.getString(R.string.user_zone_txt_logged_in_as, "Test", "Rider"))
        // The hard cast throws, rather than waits, if another screen is on top; awaiting the
        // greeting first guards against that. takeIf keeps await stepping until alertsCount is
        // set.
        val state = await { (top(main) as UserZoneFragment).viewModel.value.uiState.value.takeIf { it.alertsCount != null } }
        assertTrue(state.ridesCount!! >= 2 && state.alertsCount!! > 0)
        awaitText(main, state.ridesCount.toString())
        // Hours show with an "h" suffix: a ridesHours of 3 is awaited as "3h".
        awaitText(main, "${state.ridesHours}h")
    }

    @Test
    fun theAlertsEntryListsEachAlertTheServerSends() {
        server.addCustomer("alerts@example.com", "alerts123")
        // This changes the shared server; the finally block sets it back, even when an assertion
        // fails.
        server.setCheckoutServiceEnabled(false)
        try {
            val main = loggedInFromAlerts("alerts@example.com", "alerts123")
            click(main, main.getString(R.string.tab_alerts))
            await { top(main) as? ReportFragment }
            // Each title gets its own awaitText, so a failure names the missing alert and lists
            // what shows.
            for (title in listOf(R.string.subscription_expired, R.string.checkout_service_disabled)) {
                awaitText(main, main.getString(title))
            }
            // The map's alerts button opens the same list over the user zone.
            tapTab(main, R.id.navigation_map)
            // Waits until the map's state offers the alerts button before opening alerts.
            val map = await { (top(main) as? MapFragment)?.takeIf { it.viewModel.uiState.value.showAlertsButton } }
            map.openAlerts()
            await { top(main) as? ReportFragment }
        } finally {
            server.setCheckoutServiceEnabled(true)
        }
    }

    @Test
    fun pastRidesShowTheirStations() {
        val main = loggedInFromAlerts()
        click(main, main.getString(R.string.rides_title))
        await { top(main) as? RidesFragment }
        // Each station is awaited in turn: all three must show on the rides screen.
        for (station in listOf("Harbour Square", "Foundry Lane", "Clockmakers Yard")) awaitText(main, station)
    }

    @Test
    fun chargesListTheInvoicesPendingOnesIncluded() {
        server.addCustomer("charges@example.com", "charges123")
        // One pending and one paid invoice; the pending one must show the pending label.
        server.addInvoice("charges@example.com", 4.5, "Duplicate", "PENDING")
        server.addInvoice("charges@example.com", 60.0, "New Subscription", "PAID")
        val main = loggedInFromAlerts("charges@example.com", "charges123")
        click(main, main.getString(R.string.route_invoice_history))
        await { top(main) as? ChargesFragment }
        awaitText(main, main.getString(R.string.pending))
        awaitText(main, main.getString(R.string.new_subscription))
    }

    @Test
    fun personalDetailsAndAddressAreSavedOnTheServerAndATakenEmailIsRefused() {
        server.addCustomer("details@example.com", "details123")
        val main = loggedInFromAlerts("details@example.com", "details123")
        click(main, main.getString(R.string.my_account_details_title))
        // The number stored for the customer shows on the account details.
        awaitText(main, "+32400000001")
        // Index 1 is the second textless clickable node on the screen.
        clickIcon(main, 1)
        // Waits until unmodifiableFields is loaded, so the form holds its data before anything is
        // typed.
        val form = settle { (top(main) as? EditPersonalDetailsFragment)?.takeIf { it.viewModel.uiState.value.unmodifiableFields != null } }!!
        // The phone field with its country code picker (Belgium's, from the stored number) keeps the code.
        typePhone(main, "400000099")
        clickCheck(main)
        // The kept code +32 and the typed 400000099 join into the awaited +32400000099.
        awaitText(main, "+32400000099")
        clickIcon(main, 2)
        // Waits for the stored street to show before typing into the form.
        settle { (top(main) as? EditPostalAddressScreen)?.takeIf { texts(main).contains("Lantern Quay") } }
        // Indexes count the fields that take text, in tree order: 3 is the fourth.
        type(main, 3, "Southport Harbour")
        clickCheck(main)
        awaitText(main, "Southport Harbour")
        // At least one CountryDropdown row must be in Realm once the address is saved.
        assertTrue(Realm.getInstance(SmartbikeApplication.realmConfiguration).use { it.where(CountryDropdown::class.java).findAll().size } > 0)
        clickIcon(main, 1)
        settle { (top(main) as? EditPersonalDetailsFragment)?.takeIf { it.viewModel.uiState.value.unmodifiableFields != null } }
        type(main, 0, "test@example.com")
        clickCheck(main)
        click(main, main.getString(R.string.dialog_confirm))
        awaitText(main, main.getString(R.string.personal_details_hidden_message))
        // A different fragment is on top, so the edit form is no longer the top screen.
        assertTrue(form !== top(main))
    }

    @Test
    fun aChangedPasswordWorksAtTheNextLogin() {
        server.addCustomer("password@example.com", "before123")
        val main = loggedInFromAlerts("password@example.com", "before123")
        click(main, main.getString(R.string.my_account_details_title))
        // click takes the last match and throws on none, so the text must show before the tap.
        settle { texts(main).firstOrNull { it == main.getString(2131886930) } }
        click(main, main.getString(2131886930))
        val form = settle { top(main) as? ChangePasswordFragment }!!
        // The three fields in order: current, new and confirmation.
        type(main, 0, "wrong123")
        type(main, 1, "after1234")
        type(main, 2, "after1234")
        clickCheck(main)
        // A wrong current password leaves an errorRes on that field.
        await { form.viewModel.uiState.value.currentPassword.errorRes }
        // Field 1 still holds after1234, so only the current password and the confirmation are
        // retyped.
        type(main, 0, "before123")
        type(main, 2, "other1234")
        clickCheck(main)
        await { form.viewModel.uiState.value.newPasswordConfirmation.errorRes }
        type(main, 2, "after1234")
        clickCheck(main)
        // Success returns to the account details screen.
        await { top(main) as? MyAccountDetailsFragment }
        // The new password is checked against the server directly, outside the app.
        assertTrue(runLogin("password@example.com", "after1234"))
    }

    @Test
    fun deletingTheAccountAnonymisesItAndLogsOut() {
        server.addCustomer("delete@example.com", "delete123")
        val main = loggedInFromAlerts("delete@example.com", "delete123")
        click(main, main.getString(R.string.my_account_details_title))
        settle { texts(main).firstOrNull { it == main.getString(R.string.support_feedback_loyalty_action) } }
        click(main, main.getString(R.string.support_feedback_loyalty_action))
        await { top(main) as? DeleteAccountFragment }
        type(main, 0, "delete123")
        click(main, main.getString(R.string.confirm))
        awaitText(main, main.getString(R.string.dialog_delete_account_successful_request))
        main.onBackPressedDispatcher.onBackPressed()
        // Moving to another tab first means the Alerts tab opens again, now logged out, on the
        // login screen.
        tapTab(main, R.id.navigation_more)
        tapTab(main, R.id.navigation_alerts)
        await { top(main) as? LoginFragment }
        // The deleted account's old credentials must be refused.
        assertTrue(!runLogin("delete@example.com", "delete123"))
    }

    /** Taps the check action of a form's top bar (the textless button after Back). */
    private fun clickCheck(main: MainActivity) = clickIcon(main, 1)

    /** Whether the server accepts [email] and [password] in a password grant. */
    private fun runLogin(email: String, password: String): Boolean {
        // A plain HttpURLConnection goes straight to the server's token path, without the app's
        // network code.
        val connection = java.net.URL(server.baseUrl() + "/oauth/v2/token").openConnection() as java.net.HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use {
            it.write("""{"grant_type":"password","client_id":"local-client","client_secret":"local-secret","username":"$email","password":"$password"}""".toByteArray())
        }
        // A refused grant comes back as a 4xx code, which responseCode returns without throwing,
        // so the result is false.
        return connection.responseCode == 200
    }
}
