/*
 * Drives the app under Robolectric to check buying passes from the Purchase tab and the payment
 * details screen from the More menu, against the test server that AppTest holds. The private
 * helpers chain into the path each test follows: newCustomer adds the customer on the server and
 * starts logged in, buy opens the tab and picks a pass, toPayment continues to the payment screen
 * and checks its total, and fillNewCustomer completes the details form, partly through its view
 * model. Tests of a finished payment call AdyenDropInService directly and deliver its result to
 * the waiting fragment through finishDropIn, which works on the activity's ActivityResultRegistry
 * by reflection. Those tests shorten the server's process time and set it back to 4 in a finally
 * block.
 */
package com.jaltatia

import androidx.activity.result.ActivityResultRegistry
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.paymentdetails.PaymentDetailsFragment
import app.purchase.HelmetOption
import app.purchase.PostalAddressFragment
import app.purchase.PurchaseCustomerDetailsFragment
import app.purchase.PurchasePaymentFragment
import com.jaltatia.screens.map.MapFragment
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jaltatia.api.models.enums.AccessModeType
import java.time.LocalDate
import com.adyen.checkout.components.core.Amount
import com.adyen.checkout.components.core.PaymentComponentData
import com.adyen.checkout.components.core.paymentmethod.PaymentMethodDetails
import com.adyen.checkout.dropin.DropInResult
import com.adyen.checkout.dropin.DropInServiceResult
import com.jaltatia.adyen.AdyenDropInService
import com.jaltatia.adyen.AdyenDropInServiceAdditionalData
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Buying a pass from the Purchase tab, and the payment details from the More menu, for a logged-in customer. */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest : AppTest() {

    /**
     * Passes once settle yields a shown text that contains [text]. The failure message lists the
     * texts read, so a failure shows what was on screen.
     */
    private fun see(main: MainActivity, text: String) = assertNotNull("'$text' in ${texts(main)}", settle { texts(main).firstOrNull { text in it } })

    /** Like [see], with the clock run on so that the process polls (which wait between calls) go on. */
    private fun seeAfterPolls(main: MainActivity, text: String) = assertNotNull("'$text' in ${texts(main)}", (1..80).firstNotNullOfOrNull {
        // Each round runs the main looper's clock on by 500 ms and then sleeps 100 ms of real
        // time. With at most 80 rounds, that is 40 s of looper time and at least 8 s of real
        // waiting.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        Thread.sleep(100)
        // The first matching text ends the rounds. If none matches in 80 rounds, the result is
        // null and the assertion fails.
        allTexts(main).firstOrNull { text in it }
    })

    /** A later start with a new customer of [email] logged in. */
    private fun newCustomer(email: String): MainActivity {
        // The customer has to exist on the server before startLoggedIn logs in with [email].
        server.addCustomer(email, "APP", null, false, false, null)
        return startLoggedIn(email)
    }

    /** The Purchase tab, then [pass] bought. */
    private fun buy(main: MainActivity, pass: String = "Day pass") {
        // Setting the selected item switches the bottom navigation to the Purchase tab without a
        // click.
        main.bottomNavigation!!.selectedItemId = R.id.navigation_purchase
        see(main, pass)
        click(main, pass)
        click(main, "Buy")
    }

    /**
     * Goes to payment as a logged-in customer. The details step shows [email], Continue leads to
     * the payment screen, and the total there for the default Day pass must be 5.
     */
    private fun toPayment(main: MainActivity, email: String) {
        buy(main)
        see(main, email)
        click(main, "Continue")
        see(main, main.getString(R.string.ir_a_pagar))
        seeTotal(main, "5")
    }

    /** The order's total on the payment screen (whole amounts show without decimals). */
    private fun seeTotal(main: MainActivity, total: String) = assertNotNull("total $total in ${texts(main)}", settle {
        // dropWhile skips every text before the total label, drop(1) removes the label itself, and
        // the first later text equal to [total] is taken. For example, the texts label, "5" yield
        // "5". The match is exact, so "5.00" would not match "5".
        texts(main).dropWhile { it != main.getString(R.string.el_importe_total_de_su_pedido_es) }.drop(1).firstOrNull { it == total }
    })

    /**
     * Walks depth-first: each fragment comes before every fragment under its child manager, so
     * fragments nested inside others are found too.
     */
    private fun fragments(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** The test plays the drop-in (not served; its stand-in never pays): a card goes through the app's drop-in service. */
    private val card = object : PaymentMethodDetails() {
        // Only the type is set; every other detail keeps its default.
        override var type: String? = "scheme"
    }

    /** Launches the drop-in [fragment] registered and has it finish with [result], as the drop-in's activity would. */
    private fun finishDropIn(main: MainActivity, fragment: Fragment, result: DropInServiceResult) {
        // Reads the fragment's private internal id, mWho, by reflection. The key of the fragment's
        // registered launcher contains it.
        val who = Fragment::class.java.getDeclaredField("mWho").apply { isAccessible = true }.get(fragment)
        // Reads a private field of the activity's ActivityResultRegistry by name.
        fun field(name: String) = ActivityResultRegistry::class.java.getDeclaredField(name).apply { isAccessible = true }.get(main.activityResultRegistry)
        // Finds the key in the form fragment_<who>_rq#… that belongs to [fragment]. first throws
        // if that fragment registered no launcher.
        val key = (field("keyToRc") as Map<*, *>).keys.first { "fragment_${who}_rq#" in it.toString() }
        // The registry runs a callback only for a key listed in launchedKeys, so the key is added
        // as if the launcher had been started.
        @Suppress("UNCHECKED_CAST") (field("launchedKeys") as MutableList<String>).add(key.toString())
        // Sends the key's request code with a DropInResult.Finished carrying the service's result.
        // The cast throws if the service returned anything but Finished.
        main.activityResultRegistry.dispatchResult((field("keyToRc") as Map<*, *>)[key] as Int, DropInResult.Finished((result as DropInServiceResult.Finished).result))
    }

    /** Fills the customer details step of a new customer of [email], with [helmet], until its Continue is on. */
    private fun fillNewCustomer(main: MainActivity, email: String, helmet: HelmetOption = HelmetOption.NoHelmet) {
        // The phone goes in first. Then the five values go to the text fields by position, 0 to 4,
        // in the order listed.
        typePhone(main, "470123456")
        listOf(email, "Secret-pass1", "Secret-pass1", "New", "Rider").forEachIndexed { i, text -> type(main, i, text) }
        // What the e-mail field's focus loss, the date picker and the access mode and helmet menus hand the form.
        val form = fragments(main.supportFragmentManager).filterIsInstance<PurchaseCustomerDetailsFragment>().first().viewModel
        form.onEmailFocusLost()
        form.onBirthDateChanged(LocalDate.of(1990, 5, 1))
        // first throws if the access modes in the form's state hold none of type NonCcRfid.
        form.onAccessModeSelected(form.uiState.value.accessModes.first { it.accessMode.type == AccessModeType.NonCcRfid })
        form.onHelmetSelected(helmet)
        step()
        toggle(main, -1)
        // takeIf turns false into null, so the assertion passes only once allChecked is true.
        assertNotNull(settle { form.uiState.value.allChecked.takeIf { it } })
    }

    @Test
    fun anUnpaidAnnualPassShowsWhyAndNoActivationNotice() {
        val main = newCustomer("annual@example.com")
        buy(main, "Annual pass")
        click(main, "Continue")
        see(main, "annual@example.com")
        click(main, "Continue")
        see(main, main.getString(R.string.ir_a_pagar))
        click(main, main.getString(R.string.ir_a_pagar))
        see(main, main.getString(R.string.purchaseDetailsPaymentInfoAccessModeCreationError))
        assertFalse(allTexts(main).contains(main.getString(R.string.purchaseDetailsPaymentInfoSubscriptionActivation)))
    }

    @Test
    fun aNewCustomerAfterALoggedInCustomersPurchaseGetsAnEmptyAddressForm() {
        val main = newCustomer("earlier@example.com")
        buy(main)
        see(main, "earlier@example.com")
        tapTab(main, R.id.navigation_more)
        click(main, main.getString(R.string.navigation_logout))
        click(main, main.getString(R.string.navigation_logout))
        // Waits for the map to be on top again after the logout.
        settle { top(main) as? MapFragment }
        buy(main)
        // The helmet is chosen so that Continue leads to the postal address step.
        fillNewCustomer(main, "later@example.com", HelmetOption.Helmet)
        click(main, "Continue")
        // The !! fails the test if no PostalAddressFragment appears anywhere in the hierarchy.
        val address = settle { fragments(main.supportFragmentManager).filterIsInstance<PostalAddressFragment>().firstOrNull() }!!.viewModel
        assertEquals("", address.uiState.value.street.text)
    }

    @Test
    fun aPassBoughtByALoggedInCustomerEndsUnpaid() {
        val main = newCustomer("buyer@example.com")
        toPayment(main, "buyer@example.com")
        click(main, main.getString(R.string.ir_a_pagar))
        see(main, main.getString(R.string.support_cc_address_error))
        see(main, main.getString(R.string.try_again))
    }

    @Test
    fun aPassBoughtByANewCustomerCreatesTheCustomerAndEndsUnpaid() {
        val main = laterStart()
        buy(main)
        // The check of an e-mail since changed doesn't pass the new one, here a taken username.
        val form = fragments(main.supportFragmentManager).filterIsInstance<PurchaseCustomerDetailsFragment>().first().viewModel
        form.onEmailChanged("free@example.com")
        form.onEmailFocusLost()
        form.onEmailChanged("test@example.com")
        // The assertion passes only if settle never sees usernameAvailable as true after the
        // switch to the taken address.
        assertNull(settle { form.uiState.value.usernameAvailable.takeIf { it } })
        fillNewCustomer(main, "newbie@example.com")
        click(main, "Continue")
        see(main, main.getString(R.string.ir_a_pagar))
        seeTotal(main, "5")
        // A login through the API with the new credentials must return data, which shows the
        // customer exists on the server before payment.
        assertNotNull(runBlocking { com.jaltatia.api.oauth.LoginRequest.send("newbie@example.com", "Secret-pass1") }.data)
        click(main, main.getString(R.string.ir_a_pagar))
        see(main, main.getString(R.string.support_cc_address_error))
    }

    @Test
    fun vouchersAreAnsweredAsTheServerChecksThem() {
        val main = newCustomer("saver@example.com")
        toPayment(main, "saver@example.com")
        // The voucher form opens with "I have a voucher"; a code turned down shows why under the field.
        clickToggleAfter(main, main.getString(R.string.tengo_un_bono))
        type(main, 0, "NOSUCHCODE")
        click(main, main.getString(R.string.purchase_voucher_check))
        // An unknown code shows the title_VoucherCanceled text, and SPRING10 shows
        // title_VoucherExpired. Each code is typed into field 0, replacing the one before it.
        see(main, main.getString(R.string.title_VoucherCanceled))
        type(main, 0, "SPRING10")
        click(main, main.getString(R.string.purchase_voucher_check))
        see(main, main.getString(R.string.title_VoucherExpired))
        // A valid voucher for a week pass: the customer confirms the other length, and its rate is the total.
        type(main, 0, "WEEK8")
        click(main, main.getString(R.string.purchase_voucher_check))
        // Waits for a text exactly equal to confirmar_bono.
        assertNotNull(settle { allTexts(main).firstOrNull { it == main.getString(R.string.confirmar_bono) } })
        click(main, main.getString(R.string.aceptar))
        seeTotal(main, "8")
        // Applied, the form closes; opened again, it offers the voucher's removal.
        clickToggleAfter(main, main.getString(R.string.tengo_un_bono))
        see(main, main.getString(R.string.purchase_voucher_remove))
    }

    @Test
    fun choosingAnotherPlanOnThePaymentScreenLeadsBackToThePasses() {
        val main = newCustomer("chooser@example.com")
        toPayment(main, "chooser@example.com")
        click(main, main.getString(R.string.user_zone_btn_select_credit_plan_2))
        // takeIf turns false into null, so the wait ends only when no PurchasePaymentFragment is
        // left anywhere in the hierarchy.
        assertNotNull(settle { fragments(main.supportFragmentManager).none { it is PurchasePaymentFragment }.takeIf { it } })
        see(main, "Week pass")
    }

    @Test
    fun aPaidPassHasItsProcessPolledUntilTheServerEndsItUnpaid() {
        val main = newCustomer("poller@example.com")
        toPayment(main, "poller@example.com")
        val payment = fragments(main.supportFragmentManager).filterIsInstance<PurchasePaymentFragment>().first()
        // The purchase carries a copy of the access mode ids that the payment fragment's shared
        // view model holds. The other arguments are passed as they stand.
        val purchase = AdyenDropInServiceAdditionalData.PurchaseData(true, 1, ArrayList(payment.sharedViewModel.accessModeIds),
            false, false, null, null, "", null)
        // Ended at once on the server: while the poll runs the payment screen's loading indicator spins, and its
        // frames run the test clock (the poll's waits) on faster than the server's process time would pass.
        server.setProcessSeconds(0)
        // finally sets the process time back to 4 seconds even when a step throws.
        try {
            val service = Robolectric.setupService(AdyenDropInService::class.java)
            // Amount counts in minor units, so 500 EUR here is 5.00, matching the total of 5
            // checked on screen.
            val paid = runBlocking { AdyenDropInService.sendPayment(service, PaymentComponentData(card, amount = Amount("EUR", 500)), purchase) }
            // The payment fragment gets the result as though the drop-in had finished.
            finishDropIn(main, payment, paid)
            seeAfterPolls(main, main.getString(R.string.support_cc_address_error))
        } finally {
            server.setProcessSeconds(4)
        }
        val order = server.orders().last()
        // The server's last order must be a registration that is resolved but unpaid.
        assertEquals(listOf("registration", "true", "false"), listOf(order.kind, "${order.resolved}", "${order.paid}"))
    }

    @Test
    fun aHelmetGoesByPostSoThePostalAddressIsAskedFieldByField() {
        val main = newCustomer("helmet@example.com")
        buy(main)
        see(main, "helmet@example.com")
        // The helmet is chosen on the view model, so Continue leads to the postal address step.
        fragments(main.supportFragmentManager).filterIsInstance<PurchaseCustomerDetailsFragment>().first().viewModel.onHelmetSelected(HelmetOption.Helmet)
        click(main, "Continue")
        val address = settle { fragments(main.supportFragmentManager).filterIsInstance<PostalAddressFragment>().firstOrNull() }!!.viewModel
        see(main, "Lantern Quay 12")
        clickIcon(main, -1) // the stored address is opened for editing
        see(main, main.getString(R.string.title_Street))
        val typed = listOf("Mill Lane", "7", "B", "1000", "Harbourtown")
        typed.forEachIndexed { i, text -> type(main, i, text) }
        // The five typed texts must land in street, number, mailbox, postal code and city, in that
        // order, so the field positions used by type follow the form's order.
        assertEquals(typed, address.uiState.value.run { listOf(street, number, mailbox, postalCode, city) }.map { it.text })
    }

    @Test
    fun theRideTimeTicketFormOpensFromTheChosenPassWithTheCustomersAddress() {
        val main = newCustomer("ticket@example.com")
        main.bottomNavigation!!.selectedItemId = R.id.navigation_purchase
        see(main, "Day pass")
        click(main, "Day pass")
        // The form is reached through the subscription_footer_text link, not through Buy.
        click(main, main.getString(R.string.subscription_footer_text))
        see(main, main.getString(R.string.plan_buttons_title))
        // Collects the current editable texts of every semantics node on screen.
        fun fields() = nodes(main).mapNotNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text }
        assertNotNull("the customer's address in ${fields()}", settle { fields().firstOrNull { it == "ticket@example.com" } })
        // The PIN goes into editable field 1, and the next assertion finds it among the field
        // texts.
        type(main, 1, "4321")
        assertNotNull("the PIN in ${fields()}", settle { fields().firstOrNull { it == "4321" } })
    }

    /** From the More menu, the payment details ([shown]: the stored card); the user zone, where a login leads, loads the customer's account first. */
    private fun openPaymentDetails(main: MainActivity, shown: String = "**** **** **** 1111") {
        main.bottomNavigation!!.selectedItemId = R.id.navigation_alerts
        // Waiting for "Test" on the alerts tab comes before the More menu is opened.
        see(main, "Test")
        main.bottomNavigation!!.selectedItemId = R.id.navigation_more
        see(main, main.getString(R.string.pageTitle_myPayment))
        click(main, main.getString(R.string.pageTitle_myPayment))
        see(main, shown)
    }

    @Test
    fun aCustomerWithoutACardHasNoPaymentDetailsAndNoError() {
        // This customer is added with no card.
        server.addCustomer("nocard@example.com", "test1234")
        val main = startLoggedIn("nocard@example.com")
        openPaymentDetails(main, main.getString(R.string.paymentDetails_lblNoPaymentDetails))
        // Only the no-payment-details text may show; the raw error key must not appear in any
        // text.
        assertFalse(allTexts(main).any { "PaymentDetailsErrorReceivedFromPaymentDetails" in it })
    }

    @Test
    fun paymentDetailsShowTheStoredCardAndItsReplacementEndsUnpaid() {
        val main = startLoggedIn("test@example.com")
        openPaymentDetails(main)
        click(main, "Change card")
        // Change card leads to a text containing AdyenUnknown, and the stored card stays shown.
        assertNotNull(settle { allTexts(main).firstOrNull { "AdyenUnknown" in it } })
        see(main, "**** **** **** 1111")
    }

    @Test
    fun aReplacedCardHasItsUpdatePolledUntilTheServerEndsItUnpaid() {
        val main = startLoggedIn("test@example.com")
        openPaymentDetails(main)
        val details = fragments(main.supportFragmentManager).filterIsInstance<PaymentDetailsFragment>().first()
        // A process time of 1 second is restored to 4 in finally, whatever the outcome.
        server.setProcessSeconds(1)
        try {
            val service = Robolectric.setupService(AdyenDropInService::class.java)
            val update = AdyenDropInServiceAdditionalData.UpdateData(1001)
            // A card update carries no amount; UpdateData takes 1001 as it stands.
            val replaced = runBlocking { AdyenDropInService.sendPaymentUpdate(service, PaymentComponentData(card), update) }
            finishDropIn(main, details, replaced)
            // The paymentDetails screen polls until it shows the not-paid key text.
            seeAfterPolls(main, "PaymentDetailsNotPaidReceivedAtCheckingProcess")
        } finally {
            server.setProcessSeconds(4)
        }
        val order = server.orders().last()
        // The server's last order must be an update that is resolved but unpaid.
        assertEquals(listOf("update", "true", "false"), listOf(order.kind, "${order.resolved}", "${order.paid}"))
    }
}
