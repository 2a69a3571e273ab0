package app.privacy

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

/** Icons of the privacy policy: its own icon, the vector drawable the legal screen shows for it. */
object PrivacyIcons {
    val privacy: ImageVector
        @Composable get() = ImageVector.vectorResource(R.drawable.ic_privacy_policy)
}
