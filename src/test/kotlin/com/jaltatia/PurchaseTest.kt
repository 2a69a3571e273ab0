package com.jaltatia

import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Buying a pass from the Purchase tab, and the payment details from the More menu, for a logged-in customer. */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest : AppTest() {

    private fun see(main: MainActivity, text: String) = assertNotNull("'$text' in ${texts(main)}", settle { texts(main).firstOrNull { text in it } })

    @Test
    fun aPassBoughtByALoggedInCustomerEndsUnpaid() {
        server.addCustomer("buyer@example.com", "APP", null, false, false, null)
        val main = startLoggedIn("buyer@example.com")
        main.bottomNavigation!!.selectedItemId = R.id.navigation_purchase
        see(main, "Day pass")
        clickText(main, "Day pass")
        clickText(main, "Buy")
        see(main, "buyer@example.com")
        clickText(main, "Continue")
        see(main, "5.00 €")
        clickText(main, "Continue")
        see(main, main.getString(R.string.support_cc_address_error))
        see(main, main.getString(R.string.try_again))
    }

    @Test
    fun paymentDetailsShowTheStoredCardAndItsReplacementEndsUnpaid() {
        val main = startLoggedIn("test@example.com")
        // The user zone, where a login leads, loads the customer's account.
        main.bottomNavigation!!.selectedItemId = R.id.navigation_alerts
        see(main, "Test")
        main.bottomNavigation!!.selectedItemId = R.id.navigation_more
        see(main, main.getString(R.string.pageTitle_myPayment))
        clickText(main, main.getString(R.string.pageTitle_myPayment))
        see(main, "**** **** **** 1111")
        clickText(main, "Change card")
        assertNotNull(settle { dialogView()?.let { texts(it) }?.firstOrNull { "AdyenUnknown" in it } })
        see(main, "**** **** **** 1111")
    }
}
