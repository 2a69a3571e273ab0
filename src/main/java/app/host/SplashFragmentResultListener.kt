package app.host

import android.os.Bundle
import androidx.fragment.app.S_2
import com.jaltatia.SplashActivity

class SplashFragmentResultListener(
    val activity: SplashActivity
) : S_2 {
    override fun a(result: Bundle, requestKey: String) {
        activity.apply {
            // The bundle and request key are ignored, so any result clears the value and opens
            // main.
            viewModel.value = null
            navigateToMain()
        }
    }
}
