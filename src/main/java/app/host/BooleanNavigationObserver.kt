/*
 * When the observed flag turns true, resets it and adds a LoginFragment to the activity's back
 * stack.
 */
package app.host

import app.login.LoginFragment
import app.util2.FragmentNavigator
import app.util2.NavigationMode
import com.jaltatia.MainActivity

class BooleanNavigationObserver(private val activity: MainActivity): Function1<Boolean, Unit> {
    override fun invoke(navigateToLogin: Boolean) {
        if (!navigateToLogin) return
        // Resetting first means the false value that follows returns early, so the login screen is
        // opened only once per true value.
        activity.viewModel.navigateToLoginScreenLiveData.value = false
        FragmentNavigator.addFragment(
            activity.supportFragmentManager,
            LoginFragment(),
            NavigationMode.AddToBackStack
        )
    }
}
