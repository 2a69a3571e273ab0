/*
 * Composable step that draws the fragment's onboarding pages once OnboardingThemeContent has
 * applied the app theme.
 */
package app.privacy

import androidx.compose.runtime.Composable

class OnboardingContent(
    val fragment: OnboardingFragment
) {
    @Composable
    operator fun invoke() {
        fragment.showOnboardingPages()
    }
}
