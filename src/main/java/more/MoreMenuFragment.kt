package more

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import app.accessmode.AccessModeFragment2
import app.account.MyAccountDetailsFragment
import app.host.AbstractScreenFragment
import app.howitworks.HowItWorksFragment
import app.legal.LegalInformationFragment
import app.login.ErrorEvent
import app.logout.LogoutFragment
import app.paymentdetails.PaymentDetailsFragment
import app.push.NotificationSettings
import app.route.RideHistoryScreen
import app.settings.SettingsFragment
import app.ui.CountryCard
import app.ui.MenuScaffold
import app.ui.ScreenSurface
import app.util2.NavigationMode
import app.util2.addFragment
import com.jaltatia.R

/**
 * The More tab: a list of the screens that the bottom navigation does not reach. Entries for a
 * logged-in user (account, access mode, payment details, logout) replace the login entry once a
 * user is logged in.
 */
class MoreMenuFragment : AbstractScreenFragment(null, true, null, 4, null) {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
        setContent {
            ScreenSurface {
                renderMenu()
            }
        }
    }

    @Composable
    fun renderMenu() {
        // The login state is read when the view is built; returning from login or logout builds
        // the view again.
        val isLoggedIn = NotificationSettings.isNotificationsEnabled
        // The flag hides the back arrow: this is a top-level tab.
        MenuScaffold(R.string.tab_more, useScrim = true) {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                if (isLoggedIn) {
                    CountryCard(null, titleId = R.string.my_account_details_title, onClick = { navigateTo(MyAccountDetailsFragment()) })
                    CountryCard(null, titleId = R.string.menu_access_mode, onClick = { navigateTo(AccessModeFragment2()) })
                    CountryCard(null, titleId = R.string.pageTitle_myPayment, onClick = { navigateTo(PaymentDetailsFragment()) })
                } else {
                    CountryCard(null, titleId = R.string.login, onClick = { getViewModel().requestLogin(ErrorEvent.OpenUserZone) })
                }
                CountryCard(null, titleId = R.string.menu_ridehistory, onClick = { navigateTo(RideHistoryScreen()) })
                CountryCard(null, titleId = R.string.title_howitworks, onClick = { navigateTo(HowItWorksFragment()) })
                CountryCard(null, titleId = R.string.settings, onClick = { navigateTo(SettingsFragment()) })
                CountryCard(null, titleId = R.string.settings_menu_item_legal_information, onClick = { navigateTo(LegalInformationFragment()) })
                CountryCard(null, titleId = R.string.route_share, hintShown = false, onClick = { shareApplication() })
                if (isLoggedIn) {
                    CountryCard(null, titleId = R.string.navigation_logout, onClick = { navigateTo(LogoutFragment()) })
                }
            }
        }
    }

    fun navigateTo(fragment: Fragment) {
        // Added to the back stack, so Back returns to this menu.
        parentFragmentManager.addFragment(fragment, NavigationMode.AddToBackStack)
    }

    /** Offers the app's share text to any app that accepts plain text. */
    fun shareApplication() {
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_general) + " " + getString(R.string.web_url))
        sendIntent.type = "text/plain"
        startActivity(Intent.createChooser(sendIntent, null))
    }
}
