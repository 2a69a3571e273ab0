package app.login

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.host.AbstractScreenFragment
import app.legal.PrivacyPolicyFragment
import app.util2.FragmentNavigator
import app.util2.NavigationMode
import app.purchase.PurchaseCustomerDetailsFragment
import app.stations.StationsFragment
import com.jaltatia.R
import kotlin.Unit
import kotlin.jvm.functions.Function0

/**
 * Click handler bound to a screen fragment: [kind] 0 starts the login,
 * 1 opens the privacy notice, any other kind sets up the stations screen.
 */
class ClickAction(
    @JvmField val host: AbstractScreenFragment,
    @JvmField val kind: Int,
) : Function0<Any> {
    /**
     * Every branch yields Unit to satisfy Function0<Any>.
     */
    override fun invoke(): Any = when (kind) {
        0 -> {
            (host as LoginFragment).loginViewModel.login()
            Unit
        }
        1 -> {
            val owner = host as PurchaseCustomerDetailsFragment
            AnalyticsEvent.ClickPrivacyNotice.let { AnalyticsLogger.logEvent(it.eventName, listOf("value" to it.value)) }
            val parentFragmentManager = owner.parentFragmentManager
            val fragment: Fragment = PrivacyPolicyFragment()
            // Passes resource ids rather than resolved strings, and marks this as a non-onboarding
            // privacy notice.
            fragment.arguments = bundleOf(
                "TITLE_RES_ID_ARG" to R.string.privacy_notice_title,
                "URL_RES_ID_ARG" to R.string.privacy_notice_url,
                "IS_ONBOARDING_PRIVACY_POLICY_ARG" to false,
            )
            // Added to the back stack so back returns to the customer details form.
            FragmentNavigator.show(parentFragmentManager, fragment, NavigationMode.AddToBackStack)
            Unit
        }
        else -> {
            // The stations screen sets its title and analytics screen itself in onResume.
            (host as StationsFragment).getViewModel().setRefreshing(false)
            Unit
        }
    }
}
