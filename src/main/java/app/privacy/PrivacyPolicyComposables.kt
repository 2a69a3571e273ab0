/*
 * Holds a composable lambda that draws the privacy icon, with a localized content description so
 * screen readers announce it.
 */
package app.privacy

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

object PrivacyPolicyComposables {
    /**
     * Composable content that shows the privacy policy icon.
     */
    val previewContent: @Composable () -> Unit = {
        Icon(
            imageVector = PrivacyIcons.privacy,
            contentDescription = stringResource(R.string.store_privacy_policy_icon_content_description),
        )
    }
}
