package app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import alerts.ReportFragment
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy.DisposeOnLifecycleDestroyed
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.dorrotix.SharedTakeABikeViewModel
import app.host.AbstractScreenFragment
import app.ui.BorderedButton
import app.ui.ErrorDialog
import app.ui.SmartbikeScaffold
import app.ui.TextFieldValue
import app.ui.TextInput
import app.util2.FragmentNavigator
import app.util2.NavigationMode
import app.util2.addFragment
import com.jaltatia.screens.userZone.UserZoneFragment
import kotlinx.coroutines.flow.update

/**
 * Log-in screen, opened over the current screen when AppViewModel asks for a login. After a
 * successful login it goes where the event that brought it up asks.
 */
class LoginFragment : AbstractScreenFragment(R.string.login, true, null, null, null) {

    /**
     * Scoped to the activity; the login flow resumes a ride in progress through it.
     */
    val sharedViewModel by activityViewModels<SharedTakeABikeViewModel>()

    /**
     * Owned by this fragment; its message is picked from the event that opened the screen.
     */
    val loginViewModel by viewModels<LoginViewModel> {
        LoginViewModel.Factory(sharedViewModel, getViewModel())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(DisposeOnLifecycleDestroyed(this@LoginFragment.lifecycle))
            setContent {
                LoginScreen()
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // While shown, a bottom menu tap asks this screen to close instead of switching screens.
        getViewModel().isLoginScreenShown = true
        getViewModel().loginScreenDismissRequest.observe(viewLifecycleOwner) { dismiss ->
            if (dismiss == true) {
                getViewModel().loginScreenDismissRequest.value = false
                // Closes the screen as Back does (BackStackPopAction).
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    override fun onDestroyView() {
        getViewModel().isLoginScreenShown = false
        super.onDestroyView()
    }

    @Composable
    fun renderContent(state: LoginViewModel.UiState) {
        SmartbikeScaffold(
            R.string.login,
            state.isRefreshing,
            bottomBar = {
                BorderedButton(it, R.string.login, enabled = state.buttonEnabled) {
                    loginViewModel.login()
                }
            }
        ) {
            LoginHeader()
            state.message?.let {
                Text(
                    stringResource(it),
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(bottom = 16.dp)
                )
            }
            TextInput(
                label = R.string.email_label,
                placeholder = R.string.email_placeholder,
                value = state.username,
                keyboardType = KeyboardType.Email,
                maxLength = 60,
            ) { username ->
                // Editing clears the errors of a refused login; both fields must hold text.
                loginViewModel.mutableState.update {
                    it.copy(
                        username = TextFieldValue(username),
                        password = TextFieldValue(it.password.text),
                        buttonEnabled = username.isNotBlank() && it.password.text.isNotBlank(),
                    )
                }
            }
            TextInput(
                label = R.string.password_label,
                placeholder = R.string.password_placeholder,
                value = state.password,
                keyboardType = KeyboardType.Password,
                maxLength = 60,
                isLastField = true,
                onValueChange = ActionHandler(0, this@LoginFragment),
            )
        }

        if (state.showErrorPopup) {
            ErrorDialog(
                messageRes = R.string.no_internet_alert_message,
                title = R.string.generic_connection_error_title,
                onDismiss = loginViewModel::dismissPopups,
            )
        }

        if (state.loginCompleted) {
            LaunchedEffect(true) {
                showNextScreen()
            }
        }
    }

    /**
     * Leaves the login screen for the screen the opening event asked for.
     */
    private fun showNextScreen() {
        val fragmentManager = parentFragmentManager
        // Details kept from an earlier session may be another user's; the next screen loads them anew.
        getViewModel().customerDetails = null
        when (getViewModel().errorEvent) {
            ErrorEvent.OpenUserZone -> {
                fragmentManager.popBackStack()
                FragmentNavigator.showFragment(fragmentManager, UserZoneFragment())
            }
            // The alerts list that the link opens when logged in, over the user zone, as the map's alerts button opens it.
            ErrorEvent.DeepLinkOpenedToUserZoneAlerts -> {
                fragmentManager.popBackStack()
                FragmentNavigator.showFragment(fragmentManager, UserZoneFragment())
                fragmentManager.addFragment(ReportFragment(), NavigationMode.AddToBackStack)
            }
            ErrorEvent.UnauthorizedError,
            ErrorEvent.AppOpenedWithForcedLogoutFlag,
            -> FragmentNavigator.showMapFragment(fragmentManager)
            // The report forms wait under the login screen.
            else -> fragmentManager.popBackStack()
        }
    }
}
