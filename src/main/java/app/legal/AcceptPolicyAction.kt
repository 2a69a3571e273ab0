/*
 * Runs when the privacy policy is accepted. It stores the first-time flag as true, logs the
 * acceptance, then swaps the back stack to the onboarding screen.
 */
package app.legal

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.host.PreferencesWriter
import app.privacy.OnboardingFragment
import app.util2.FragmentNavigator
import app.util2.NavigationMode
import preferences.AppPreferences
import preferences.PreferenceGroup

internal class AcceptPolicyAction(
    private val fragment: PrivacyPolicyFragment
) : () -> Unit {

    override fun invoke() {
        val flag = PreferenceGroup.AppDataGroup.firstTimeEntered
        val entry = flag to true
        // The flag is stored in the preference group named after the flag's own group, so it is
        // written where that group is read.
        PreferencesWriter.write(AppPreferences.instance.context, flag.group.name, 0, entry)
        AnalyticsLogger.logStart(AnalyticsEvent.AcceptPrivacyPolicyAgreementInside)
        // Navigation uses the hosting fragment's parent manager, so the onboarding screen replaces
        // the policy screen in that container.
        FragmentNavigator.navigate(fragment.parentFragmentManager, OnboardingFragment(), NavigationMode.PopBackStack)
    }
}
