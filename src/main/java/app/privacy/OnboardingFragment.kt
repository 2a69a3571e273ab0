/*
 * Hosts the onboarding flow in a ComposeView. onCreateView sets the content to
 * OnboardingThemeContent, then OnboardingContent, then showOnboardingPages. That method builds a
 * pager of five pages, each drawn by PagerPageContent and OnboardingPageContent. Every exit goes
 * through finishOnboarding, which stores the first-time flag, logs an event and dismisses the
 * fragment. That happens from the close button on earlier pages or from the last page's button via
 * FinishOnboardingAction.
 */
package app.privacy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

import app.analytics.AnalyticsLogger
import app.analytics.AnalyticsEvent
import app.analytics.AccessModeMessage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.Modifier

import app.ui.withOptionalRipple
import app.ui.PageIndicator

import app.host.AbstractScreenFragment
import app.host.PreferencesWriter

import app.onboarding.PageContent as OnboardingPage

import app.util2.FragmentNavigator

import preferences.PreferenceGroup
import preferences.AppPreferences

class OnboardingFragment : AbstractScreenFragment(null, AccessModeMessage.OnBoarding) {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The composition is tied to the fragment's lifecycle rather than the view's, so it is
            // disposed only when the fragment itself is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(this@OnboardingFragment.lifecycle))
            setContent { OnboardingThemeContent(this@OnboardingFragment)() }
        }
    }

    @Composable
    fun showOnboardingPages() {
        // Each page carries a drawable, a title and a body resource id, which
        // OnboardingPageContent reads as drawableResId, titleResId and bodyResId.
        val list: ArrayList<OnboardingPage> = arrayListOf(
            OnboardingPage(2131165783, 2131886928, 2131886927),
            OnboardingPage(2131165784, 2131886920, 2131886919)
        )
        list.add(OnboardingPage(2131165785, 2131886926, 2131886925))
        list.add(OnboardingPage(2131165786, 2131886922, 2131886921))
        list.add(OnboardingPage(2131165787, 2131886924, 2131886923))
        // rememberPagerState takes a count lambda; here it reads list.size, which is 5.
        val pageCount = remember(list) { { list.size } }
        // The same pager state drives the close button, the pager, the indicator and the last-page
        // button inside each page.
        val b = rememberPagerState(pageCount = pageCount)
        // Modifier for the Column that holds the close button, the pager and the indicator.
        val scaffoldModifier = withOptionalRipple()

        // узел Column: политика измерения, локальные значения и модификатор
        Column(scaffoldModifier, Arrangement.Top, Alignment.Start) {
            // Shown on every page except the last, e.g. currentPage from 0 to 3 when pageCount is 5.
            if (b.currentPage < b.pageCount - 1) {
                // Passing false makes finishOnboarding log CloseOnboarding instead of
                // FinishOnboarding.
                val onClick = remember(this@OnboardingFragment) { { finishOnboarding(false) } }
                IconButton(
                    onClick,
                    Modifier.align(Alignment.End),
                ) {
                    Icon(Icons.Filled.Close, contentDescription = null)
                }
            }
            // The weight lets the pager take the height left over after the close button and the
            // indicator.
            HorizontalPager(
                b,
                Modifier.weight(1f, true),
            ) { page ->
                PagerPageContent(list, b, this@OnboardingFragment)(this, page)
            }
            // Gets the live count and current page, e.g. 5 and a value from 0 to 4.
            PageIndicator(b.pageCount, b.currentPage)
        }
    }

    /**
     * Both exits store the same flag and dismiss the screen; closeOnboarding only chooses which
     * analytics event is logged.
     */
    fun finishOnboarding(closeOnboarding: Boolean) {
        val key = PreferenceGroup.AppDataGroup.firstTimeOnBoardingEntered
        val pair = Pair(key, true)
        val preferences = AppPreferences.instance
        // Sets firstTimeOnBoardingEntered to true in the preference group named by the key, so
        // both the close and the finish paths record that onboarding was seen.
        PreferencesWriter.write(preferences.context, key.group.name, 0, pair)
        AnalyticsLogger.logStart(if (closeOnboarding) AnalyticsEvent.FinishOnboarding else AnalyticsEvent.CloseOnboarding)
        // Dismissal comes last, after the flag is written and the event is logged.
        FragmentNavigator.dismiss(parentFragmentManager)
    }
}
