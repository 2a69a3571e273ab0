package app.privacy

import androidx.compose.runtime.Composer

class OnboardingContent(
    val fragment: OnboardingFragment
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, revision: Int) {
        if ((revision and 0b11) == 0b10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Passes 0, so showOnboardingPages always derives its own bits from J(this).
            fragment.showOnboardingPages(0, composer)
        }
    }
}
