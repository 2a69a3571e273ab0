/*
 * Content lambda for one pager slot: it picks the page's data by index and draws it in a full-size
 * ConstraintLayout through OnboardingPageContent. The shared pager state and fragment are passed
 * on for the last-page button.
 */
package app.privacy

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout

import app.onboarding.PageContent as OnboardingPage

class PagerPageContent(
    val pages: ArrayList<OnboardingPage>,
    val pagerState: PagerState,
    val fragment: OnboardingFragment
) {
    @Composable
    operator fun invoke(
        pagerScope: PagerScope,
        page: Int
    ) {
        // The pager's count is pages.size, so page runs from 0 to size - 1, e.g. 0 to 4 for five
        // pages.
        val content = pages[page]
        val fillModifier = Modifier.fillMaxSize()
        // Each page gets its own ConstraintLayout, so references and guidelines are created
        // separately for every page.
        ConstraintLayout(fillModifier) {
            OnboardingPageContent(
                this,
                content,
                pagerState,
                fragment
            )()
        }
    }
}
