/*
 * Shows the legal information menu as Compose content inside a fragment. Each card opens a
 * PrivacyPolicyFragment on the back stack. The fragment's arguments choose which document it
 * shows. Both cards pass false for the onboarding flag, so the accept button stays hidden.
 */
package app.legal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import app.R
import app.analytics.AccessModeMessage
import app.host.AbstractScreenFragment
import app.ui.ScreenSurface
import app.ui.MenuScaffold
import app.ui.CountryCard
import app.util2.FragmentNavigator
import app.util2.NavigationMode

class LegalInformationFragment : AbstractScreenFragment(
    titleResId = R.string.settings_menu_item_legal_information,
    screen = AccessModeMessage.LegalInformation,
) {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View = requireContext().run {
        ComposeView(this).apply {
            // Disposal is tied to the fragment's lifecycle, not its view's lifecycle. The
            // composition therefore outlives a destroyed view until the fragment itself is
            // destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
            setContent {
                ScreenSurface {
                    LegalContent()
                }
            }
        }
    }

    /**
     * The click lambdas read parentFragmentManager when clicked, not when composed.
     */
    @Composable
    fun LegalContent() = MenuScaffold(R.string.settings_menu_item_legal_information) {

        CountryCard(
            iconId = R.drawable.ic_privacy_policy,
            titleId = R.string.privacy_policy_title,
        ) {
            val fragmentManager = parentFragmentManager
            val fragment = PrivacyPolicyFragment()
            // These keys must match the ones PrivacyPolicyScreen reads. With a misspelled URL key,
            // getInt falls back to 0, which stringResource cannot resolve.
            fragment.arguments = bundleOf(
                "TITLE_RES_ID_ARG" to R.string.privacy_policy_title,
                "URL_RES_ID_ARG" to R.string.privacy_policy_url,
                "IS_ONBOARDING_PRIVACY_POLICY_ARG" to false,
            )
            FragmentNavigator.navigate(fragmentManager, fragment, NavigationMode.AddToBackStack)
        }

        // This is the same flow as the privacy card, with only the title and URL resources swapped
        // for the terms of service.
        CountryCard(
            iconId = R.drawable.ic_terms_of_service,
            titleId = R.string.terms_of_service_title,
        ) {
            val fragmentManager = parentFragmentManager
            val fragment = PrivacyPolicyFragment()
            fragment.arguments = bundleOf(
                "TITLE_RES_ID_ARG" to R.string.terms_of_service_title,
                "URL_RES_ID_ARG" to R.string.terms_of_service_url,
                "IS_ONBOARDING_PRIVACY_POLICY_ARG" to false,
            )
            FragmentNavigator.navigate(fragmentManager, fragment, NavigationMode.AddToBackStack)
        }
    }
}
