/*
 * Lays out a policy page as a WebView filling the column, with an accept button below it during
 * onboarding only. The button runs AcceptPolicyAction for the given fragment.
 */
package app.legal

import android.webkit.WebView
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.R
import app.ui.BorderedButton
import app.ui.withScreenPadding

@Composable
internal fun ColumnScope.PrivacyPolicyFragmentContent(
    url: String,
    isOnboardingPrivacyPolicy: Boolean,
    fragment: PrivacyPolicyFragment
) {

    // The factory runs only once, when the view is first created. A later change to url does not
    // reload the page, because no update block is given.
    AndroidView(
        factory = { context ->
            WebView(context).apply { loadUrl(url) }
        },
        modifier = Modifier.weight(1f)
    )

    // Outside onboarding, the WebView takes all the space, since the button is absent.
    if (isOnboardingPrivacyPolicy) {
        BorderedButton(
            modifier = Modifier
                .withScreenPadding()
                .padding(horizontal = 0.dp, vertical = dimensionResource(R.dimen.spacing_stnd_half)),
            titleResId = R.string.accept,
            onClick = AcceptPolicyAction(fragment),
        )
    }
}
