package app.legal

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.host.AbstractScreenFragment
import app.ui.MenuScaffold
import com.jaltatia.api.MiddlewareApiEndpoint

/**
 * Shows a legal document (privacy policy or terms of service) in a WebView. The arguments give
 * the title (TITLE_RES_ID_ARG), the URL (URL_RES_ID_ARG) and whether it is shown during
 * onboarding (IS_ONBOARDING_PRIVACY_POLICY_ARG), where it carries the accept button.
 */
class PrivacyPolicyFragment : AbstractScreenFragment(null, null) {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle))
            setContent { PrivacyPolicyScreen(this@PrivacyPolicyFragment) }
        }

    @Composable
    fun PrivacyPolicyContent(url: String, isOnboardingPrivacyPolicy: Boolean) =
        MenuScaffold(requireArguments().getInt("TITLE_RES_ID_ARG")) {
            PrivacyPolicyFragmentContent(documentUrl(url), isOnboardingPrivacyPolicy, this@PrivacyPolicyFragment)
        }

    /** The document's address: its fixed host, or the backend that the app.server setting names, with the document's path. */
    private fun documentUrl(url: String): String {
        val uri = Uri.parse(url)
        return MiddlewareApiEndpoint.baseUrl("${uri.scheme}://${uri.encodedAuthority}") + uri.encodedPath.orEmpty()
    }
}
