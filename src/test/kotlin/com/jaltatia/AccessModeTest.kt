/*
 * Runs the access mode flows under Robolectric against the test server. Each test first adds a
 * customer with a given access type, term and block state. It then starts the app logged in and
 * opens the access mode from the More tab. From there it types into fields by their index, taps
 * labels by their text, and waits through settle until the expected text shows. One test also
 * stores a device id in the preferences before it opens the app.
 */
package com.jaltatia

import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import preferences.AppPreferences
import preferences.PreferenceGroup

/** The access mode, opened from the More menu by a logged-in customer: viewing it and each of its flows. */
@RunWith(RobolectricTestRunner::class)
class AccessModeTest : AppTest() {

    /**
     * The customer must be on the server before the logged-in start. The term defaults to "Long
     * Term".
     */
    private fun open(username: String, type: String?, length: String = "Long Term", blocked: Boolean = false, deviceId: String? = null): MainActivity {
        server.addCustomer(username, type, length, blocked, false, deviceId)
        val main = startLoggedIn(username)
        main.bottomNavigation!!.selectedItemId = R.id.navigation_more
        // Waits for the menu entry to show before clicking it, so the click does not run before
        // the menu is drawn.
        see(main, main.getString(R.string.menu_access_mode))
        clickText(main, main.getString(R.string.menu_access_mode))
        return main
    }

    /**
     * Passes once any shown text contains the given text as a substring. On failure, the message
     * lists the texts that are on screen.
     */
    private fun see(main: MainActivity, text: String) = assertNotNull("'$text' in ${texts(main)}", settle { texts(main).firstOrNull { text in it } })

    private fun see(main: MainActivity, res: Int) = see(main, main.getString(res))

    private fun tap(main: MainActivity, res: Int) = clickText(main, main.getString(res))

    /** Confirms the action on the confirmation screen with the account's password. */
    private fun confirm(main: MainActivity) {
        // Field 0 is the password field; the wrong-password test shows that the server accepts
        // "test1234".
        type(main, 0, "test1234")
        tap(main, R.string.confirm)
    }

    @Test
    fun showsTheAppAccessModeNotYetEnabledHere() {
        // The APP type is not yet enabled on this device, so the screen offers to activate it.
        val main = open("view@example.com", "APP")
        see(main, R.string.access_mode_app)
        see(main, R.string.activate_card_message)
        see(main, R.string.access_mode_activate)
        see(main, R.string.emergency_block_access_mode)
    }

    @Test
    fun activatesABlockedCardByItsNumberAfterRefusingAWrongOne() {
        val main = open("card@example.com", "NonCCRFID", blocked = true)
        tap(main, R.string.access_mode_card_button)
        see(main, R.string.clear_channel_activate_card_description)
        // Fields 0 and 1 take the card number and its repeat; "12" is refused.
        type(main, 0, "12")
        type(main, 1, "12")
        tap(main, R.string.access_mode_activate)
        val refused = main.getString(R.string.clear_channel_activation_error_rfid_number)
        // Reads allTexts because the refusal shows in a dialog, which is closed with OK before the
        // number is typed again.
        assertNotNull(settle { allTexts(main).firstOrNull { refused in it } })
        click(main, main.getString(R.string.ok))
        type(main, 0, "987654321")
        type(main, 1, "987654321")
        tap(main, R.string.access_mode_activate)
        // The accepted number then shows on the access mode screen.
        see(main, "987654321")
    }

    @Test
    fun requestsANewAccessModeThroughTheConfirmation() {
        // With no access type, the screen offers a choice of modes.
        val main = open("new@example.com", null, "Short Term")
        see(main, R.string.select_access_mode_title)
        // The first mode offered for a short-term pass is the PIN code, which the app names "Unknown".
        tap(main, R.string.unknown)
        type(main, 0, "1234")
        type(main, 1, "1234")
        tap(main, R.string.confirm)
        see(main, R.string.selected_access_mode_title)
        confirm(main)
        see(main, R.string.use_mobile_app_ccrfid_mode)
    }

    @Test
    fun changesThePinCodeAndTheSecurityPinRefusingMismatchedAndShortOnes() {
        // main is reassigned because the second half opens the app again for another customer.
        var main = open("pin@example.com", "KeyCode", "Short Term")
        tap(main, R.string.change_pin_code)
        // "12" is too short, which gives error_invalid_pin.
        type(main, 0, "12")
        type(main, 1, "12")
        tap(main, R.string.validate)
        see(main, R.string.error_invalid_pin)
        type(main, 0, "1234")
        type(main, 1, "4321")
        tap(main, R.string.validate)
        see(main, R.string.error_pin_not_match)
        // Only the repeat is retyped; field 0 still holds "1234".
        type(main, 1, "1234")
        tap(main, R.string.validate)
        see(main, R.string.selected_access_mode_pin_title)
        confirm(main)
        see(main, R.string.new_pin_code_info)

        // Must be stored before open so that this device's id matches the customer's deviceId.
        AppPreferences.Helper.saveEntry(PreferenceGroup.FirebaseGroup.deviceUuid to "device-1")
        main = open("security@example.com", "APP", deviceId = "device-1")
        tap(main, R.string.change_security_pin)
        type(main, 0, "5678")
        type(main, 1, "5670")
        tap(main, R.string.validate)
        see(main, R.string.pins_mismatch)
        type(main, 1, "5678")
        tap(main, R.string.validate)
        see(main, R.string.selected_security_pin_title)
        confirm(main)
        see(main, R.string.new_security_pin_code_info)
    }

    @Test
    fun enablesThisDeviceForTheAppAccessModeOnceThePasswordIsRight() {
        val main = open("device@example.com", "APP")
        tap(main, R.string.access_mode_activate)
        see(main, R.string.selected_enable_device_title)
        // A wrong password gives generic_error, and confirm then succeeds with the right one.
        type(main, 0, "wrong")
        tap(main, R.string.confirm)
        see(main, R.string.generic_error)
        confirm(main)
        see(main, R.string.enable_device_description)
    }

    @Test
    fun blocksALostCardThenRequestsADuplicate() {
        // The CCRFID type shows as the velo card.
        val main = open("lost@example.com", "CCRFID")
        see(main, R.string.access_mode_velo_card)
        tap(main, R.string.emergency_block_access_mode)
        see(main, R.string.selected_block_access_mode_title)
        confirm(main)
        see(main, R.string.access_mode_block_success)
        tap(main, R.string.button_continueAction)
        see(main, R.string.access_mode_secondary_action)
        tap(main, R.string.access_mode_secondary_action)
        see(main, R.string.selected_credit_card_title)
        // The valid card passes the check: its details show for the confirmation.
        see(main, "**** **** **** 1111")
        confirm(main)
        // The duplicate request ends in the server's default request error.
        see(main, R.string.DefaultRequestError)
    }
}
