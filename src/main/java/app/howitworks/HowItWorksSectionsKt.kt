/*
 * Shows a chosen section as a swipeable pager of illustrated pages with a page indicator below. A
 * page list is picked for the section, each page is drawn by SectionPagerPage from that same list,
 * and the list's size sets the pager's page count.
 */
package app.howitworks

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.onboarding.PageContent
import app.ui.MenuScaffold
import app.ui.PageIndicator

@Composable
fun showSectionItems(section: HowItWorksSection) {
    // All three lists share the titles, the first two images and the second page's text; they
    // differ in the first and third texts, and only FIRST uses the third image
    // how_it_works_page_3.
    val pages = when (section) {
        HowItWorksSection.FIRST -> listOf(
            PageContent(R.drawable.how_it_works_page_1, R.string.section_1_title, R.string.section_1_text),
            PageContent(R.drawable.how_it_works_page_2, R.string.section_2_title, R.string.section_2_text),
            PageContent(R.drawable.how_it_works_page_3, R.string.section_3_title, R.string.section_3_text),
        )
        HowItWorksSection.SECOND -> listOf(
            PageContent(R.drawable.how_it_works_page_1, R.string.section_1_title, R.string.section_1_text_2),
            PageContent(R.drawable.how_it_works_page_2, R.string.section_2_title, R.string.section_2_text),
            PageContent(R.drawable.how_it_works_page_4, R.string.section_3_title, R.string.section_4_text),
        )
        HowItWorksSection.THIRD -> listOf(
            PageContent(R.drawable.how_it_works_page_1, R.string.section_1_title, R.string.section_1_text_3),
            PageContent(R.drawable.how_it_works_page_2, R.string.section_2_title, R.string.section_2_text),
            PageContent(R.drawable.how_it_works_page_4, R.string.section_3_title, R.string.section_5_text),
        )
    }
    // rememberPagerState takes the count as a lambda and calls it when it needs the page count;
    // every list here gives 3.
    val pageCount = remember(pages) { { pages.size } }
    val pagerState = rememberPagerState(pageCount = pageCount)
    MenuScaffold(R.string.title_howitworks) {
        // weight(1f) gives the pager the height left over after the indicator, so the indicator
        // stays at the bottom.
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { page ->
            SectionPagerPage(pages).invoke(this, page)
        }
        // Both values are read from pagerState, so the indicator recomposes as the user swipes and
        // highlights the current page.
        PageIndicator(
            count = pagerState.pageCount,
            selectedIndex = pagerState.currentPage,
            modifier = Modifier.padding(bottom = 12.dp),
        )
    }
}
