/*
 * Keeps focus consistent around the country picker's dialog. Opening the dialog clears focus in
 * the picker's view tree and hides the soft keyboard. Dismissing or cancelling it gives focus back
 * to the number field.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.inputmethod.InputMethodManager
import com.hbb20.CountryCodePicker

class PhoneDialogListener(private val picker: CountryCodePicker, private val phoneField: PhoneNumberField): CountryCodePicker.DialogEventsListener {
    override fun onCcpDialogDismiss(dialogInterface: DialogInterface?) {
        // The focus request is posted to run 400 ms later instead of at once, so it runs after
        // this callback returns.
        phoneField.numberEditText.postDelayed({
            phoneField.numberEditText.requestFocus()
        }, 400)
    }

    override fun onCcpDialogOpen(dialog: Dialog?) {
        // clear focus
        picker.rootView.clearFocus()

        // hide soft kb
        (picker.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).run {
            // Flag 0 asks for no extra hide options, and the picker's window token selects the
            // window whose keyboard is hidden.
            hideSoftInputFromWindow(picker.windowToken, 0)
        }
    }

    override fun onCcpDialogCancel(dialogInterface: DialogInterface?) {
        phoneField.numberEditText.postDelayed({
            phoneField.numberEditText.requestFocus()
        }, 400)
    }
}
