package app.privacy

import app.theme.AppTheme

class OnboardingThemeContent(
    val fragment: OnboardingFragment
) : (X.n_2, Int) -> Unit {
    override fun invoke(composer: X.n_2, revision: Int) {
        if ((revision and 0b11) == 0b10 && composer.s()) {
            composer.x()
        } else {
            // Same revision check as OnboardingContent; otherwise the content runs inside
            // AppTheme.wrap.
            AppTheme.wrap(f0.b_2.b(-1195682476, OnboardingContent(fragment), composer), composer, 0x6)
        }
    }
}
