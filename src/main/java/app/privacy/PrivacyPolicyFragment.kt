package app.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import app.host.AbstractScreenFragment
import app.host.PreferencesWriter
import preferences.AppPreferences
import preferences.PreferenceGroup
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.analytics.AccessModeMessage
import app.legal.LegalDocumentFragment
import app.util2.NavigationMode
import app.util2.addFragment
import app.ui.PrimaryButton
import app.ui.ScreenSurface
import app.ui.screenModifier

/**
 * A Fragment that displays the onboarding privacy policy agreement screen.
 * It uses Jetpack Compose for the UI and handles navigation to view the full
 * privacy policy and to the next onboarding step.
 */
class PrivacyPolicyFragment : AbstractScreenFragment(null, AccessModeMessage.PrivacyPolicyAgreement) {
    /**
     * Creates and returns the view for this fragment.
     * It inflates a [ComposeView] and sets the content to the [PrivacyPolicyScreen] composable.
     */
    @Suppress("UnusedParameter")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {
            // This is tied to the fragment's own lifecycle, not the view lifecycle, so the
            // composition is disposed only when the fragment is destroyed.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle),
            )
            setContent {
                ScreenSurface {
                    // The screen is a member of the fragment so that its click handlers can reach
                    // parentFragmentManager.
                    PrivacyPolicyScreen()
                }
            }
        }
    }

    /**
     * The agreement screen: title, image, explanation, a link to the full policy,
     * the accept button and a footer with an image.
     */
    @Composable
    fun PrivacyPolicyScreen() {
        Column(modifier = screenModifier()) {
            // The literal numbers passed to stringResource and painterResource are resource IDs.
            // They stay correct only while the generated resource table assigns these same values.
            Text(
                text = stringResource(2131887344),
                style = MaterialTheme.typography.displayLarge,
            )
            Image(
                painter = painterResource(2131165313),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().padding(top = 20.dp).fillMaxWidth(0.5f),
                contentScale = ContentScale.Crop,
            )
            Text(
                text = stringResource(2131887342),
                modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
                style = MaterialTheme.typography.bodyMedium.copy(textAlign = TextAlign.Center),
            )
            Text(
                text = stringResource(2131887343),
                modifier =
                    Modifier.fillMaxWidth().padding(top = 4.dp).clickable {
                        // Analytics Event: User taps to view the full policy details
                        AnalyticsLogger.logStart(AnalyticsEvent.OpenPrivacyPolicy)

                        // Navigation: Show the screen displaying the policy content
                        parentFragmentManager.addFragment(
                            LegalDocumentFragment().apply {
                                // Resource IDs are passed rather than resolved strings, so
                                // LegalDocumentFragment resolves the title and link itself. Adding
                                // to the back stack lets Back return to this agreement screen.
                                arguments =
                                    bundleOf(
                                        "TITLE_RES_ID_ARG" to R.string.onboarding_privacy_webview_page_title,
                                        "URL_RES_ID_ARG" to R.string.onboarding_privacy_policy_link,
                                        "IS_ONBOARDING_PRIVACY_POLICY_ARG" to true,
                                    )
                            },
                            NavigationMode.AddToBackStack,
                        )
                    },
                style =
                    MaterialTheme.typography.bodyLarge.copy(
                        color = MaterialTheme.colorScheme.secondary,
                        textDecoration = TextDecoration.Underline,
                        textAlign = TextAlign.Center,
                    ),
            )
            // The order is: store acceptance, log, then navigate. The flag is written before this
            // screen is replaced.
            PrimaryButton(
                modifier = Modifier.padding(top = 20.dp),
                textResId = 2131887340,
                onClick = {
                    // Data Storage: Persist acceptance status
                    val privacyAcceptedKey = PreferenceGroup.AppDataGroup.firstTimeEntered
                    PreferencesWriter.write(
                        AppPreferences.instance.context,
                        privacyAcceptedKey.group.name,
                        0,
                        privacyAcceptedKey to true,
                    )

                    // Analytics Event: Logged immediately upon user interaction
                    AnalyticsLogger.logStart(AnalyticsEvent.AcceptPrivacyPolicyAgreement)

                    // Navigation: Continue without adding this screen to the back stack
                    parentFragmentManager.addFragment(PrivacyAcceptedFragment(), NavigationMode.None)
                },
            )
            // Takes up all remaining height so the footer text and image sit at the bottom of the
            // column.
            Spacer(Modifier.weight(1f))
            Text(
                text = stringResource(2131887341),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.bodyMedium,
            )
            // A fixed width of 147dp, centred horizontally, with extra bottom padding.
            Image(
                painter = painterResource(2131165642),
                contentDescription = null,
                modifier =
                    Modifier
                        .width(147.dp)
                        .padding(top = 10.dp, bottom = 20.dp)
                        .align(Alignment.CenterHorizontally),
            )
        }
    }
}
