/*
 * Button action that ends onboarding through the fragment, counted as completed.
 */
package app.privacy

class FinishOnboardingAction(
    val fragment: OnboardingFragment
) : () -> Unit {
    override fun invoke() {
        fragment.finishOnboarding(true)
    }
}
