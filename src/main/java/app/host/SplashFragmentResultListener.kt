/*
 * On any fragment result, whatever its key or bundle, clears the activity's viewModel value before
 * calling navigateToMain.
 */
package app.host

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.jaltatia.SplashActivity

class SplashFragmentResultListener(
    val activity: SplashActivity
) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        activity.apply {
            viewModel.value = null
            navigateToMain()
        }
    }
}
