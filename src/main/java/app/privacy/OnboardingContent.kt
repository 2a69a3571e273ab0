package app.privacy

class OnboardingContent(
    val fragment: OnboardingFragment
) : (X.n_2, Int) -> Unit {
    override fun invoke(composer: X.n_2, revision: Int) {
        if ((revision and 0b11) == 0b10 && composer.s()) {
            composer.x()
        } else {
            // Passes 0, so showOnboardingPages always derives its own bits from J(this).
            fragment.showOnboardingPages(0, composer)
        }
    }
}
