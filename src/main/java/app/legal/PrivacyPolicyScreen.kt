/*
 * Turns the fragment's arguments into a URL and an onboarding flag, then renders its policy
 * content.
 */
package app.legal

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.ScreenSurface

@Composable
fun PrivacyPolicyScreen(fragment: PrivacyPolicyFragment) = ScreenSurface {
    // With no arguments bundle, the surface stays empty.
    fragment.arguments?.apply {

        val url = stringResource(id = (getInt("URL_RES_ID_ARG")))
        val isOnboardingPrivacyPolicy = getBoolean("IS_ONBOARDING_PRIVACY_POLICY_ARG", false)

        fragment.PrivacyPolicyContent(url, isOnboardingPrivacyPolicy)
    }
}
