package app.ui

import android.content.Context
import android.view.inputmethod.InputMethodManager
import ta.m_2

class PhoneDialogListener(private val picker: m_2, private val phoneField: PhoneNumberField): m_2.e_2 {
    override fun a() {
        // Waits 400ms before refocusing the number field; the request runs on the edit text's
        // message queue.
        phoneField.numberEditText.postDelayed({
            phoneField.numberEditText.requestFocus()
        }, 400)
    }

    /**
     * Clears focus from the whole window, then hides the soft keyboard tied to the picker's
     * window.
     */
    override fun b() {
        // clear focus
        picker.rootView.clearFocus()

        // hide soft kb
        (picker.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).run {
            hideSoftInputFromWindow(picker.windowToken, 0)
        }
    }

    override fun c() {
        phoneField.numberEditText.postDelayed({
            phoneField.numberEditText.requestFocus()
        }, 400)
    }
}
