package app.privacy

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda

import app.theme.AppTheme

class OnboardingThemeContent(
    val fragment: OnboardingFragment
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, revision: Int) {
        if ((revision and 0b11) == 0b10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Same revision check as OnboardingContent; otherwise the content runs inside
            // AppTheme.wrap.
            AppTheme.wrap(composableLambda(composer, -1195682476, true, OnboardingContent(fragment)), composer, 0x6)
        }
    }
}
