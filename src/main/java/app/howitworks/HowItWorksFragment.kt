/*
 * Hosts the how-it-works screen as a Compose view inside a fragment, and supplies the section menu
 * that HowItWorksBody draws while no section is chosen. onCreateView builds the ComposeView and
 * passes the fragment itself to HowItWorksHost, which owns the chosen-section state and back
 * handling. showSections draws an intro, two group headings, three cards and closing HTML text.
 * Each card reports its own HowItWorksSection through the callback it is given, which is how a tap
 * moves the screen into that section's pages.
 */
package app.howitworks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.ColumnScope
import app.host.AbstractScreenFragment
import app.analytics.AccessModeMessage
import app.ui.MenuScaffold
import app.ui.HtmlText
import app.ui.CountryCard

class HowItWorksFragment : AbstractScreenFragment(R.string.title_howitworks, AccessModeMessage.HowItWorks) {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Disposal of the composition, and with it the remembered section state, is tied to
            // the destruction of the fragment's lifecycle.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
            setContent { HowItWorksHost(this@HowItWorksFragment) }
        }

    @Composable
    fun showSections(sectionClick: (HowItWorksSection) -> Unit) {
        MenuScaffold(R.string.title_howitworks) {
            Text(
                text = stringResource(R.string.intro),
                style = MaterialTheme.typography.bodyMedium,
            )
            showDescription(stringResource(R.string.title_fair_events))
            // Each onClick lambda is remembered against sectionClick, so a card gets a new lambda
            // only when a different callback instance is passed in.
            CountryCard(null, titleId = R.string.how_it_works_section_1, onClick = remember(sectionClick) { { sectionClick(HowItWorksSection.FIRST) } })
            CountryCard(null, titleId = R.string.how_it_works_section_2, onClick = remember(sectionClick) { { sectionClick(HowItWorksSection.SECOND) } })
            showDescription("${stringResource(R.string.title_personal)} / ${stringResource(R.string.title_competition)}")
            CountryCard(null, titleId = R.string.how_it_works_section_3, onClick = remember(sectionClick) { { sectionClick(HowItWorksSection.THIRD) } })
            HtmlText(stringResource(R.string.ctas), modifier = Modifier.padding(top = 16.dp), style = MaterialTheme.typography.bodyMedium)
        }
    }

    @Composable
    fun ColumnScope.showDescription(title: String) {
        Text(
            text = title,
            modifier = Modifier.padding(top = 20.dp, bottom = 4.dp).align(Alignment.Start),
            style = MaterialTheme.typography.titleMedium.copy(color = MaterialTheme.colorScheme.secondary),
        )
    }
}
