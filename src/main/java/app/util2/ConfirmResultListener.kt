/*
 * Fragment result listener that takes a confirm-dialog result out of the result bundle and passes
 * it to the callback, and skips the callback when no result is found.
 */
package app.util2

import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.dialog.ConfirmDialogFragment
import app.ui.ConfirmResultReader

class ConfirmResultListener(
        private val callback: (ConfirmDialogFragment.Result) -> Unit
) : FragmentResultListener {

    override fun onFragmentResult(key: String, bundle: Bundle) {
        // API 33 and later read the result through ConfirmResultReader, and older versions read it
        // with the deprecated serializable getter under CONFIRM_RESULT_KEY.
        val result = if (Build.VERSION.SDK_INT >= 33) {
            ConfirmResultReader.read(bundle)
        } else {
            @Suppress("DEPRECATION")
            bundle.getSerializable("CONFIRM_RESULT_KEY") as ConfirmDialogFragment.Result?
        }

        result?.let { callback(it) }
    }
}
