/*
 * Entry composable given to the fragment's ComposeView, placing OnboardingContent under the app
 * theme.
 */
package app.privacy

import androidx.compose.runtime.Composable

import app.theme.AppTheme

class OnboardingThemeContent(
    val fragment: OnboardingFragment
) {
    @Composable
    operator fun invoke() {
        // The content runs inside AppTheme.
        AppTheme { OnboardingContent(fragment)() }
    }
}
