/*
 * Renders a full-width message row, with an icon on the left and a column holding an optional
 * title above an HTML body. The severity picks the background colour, the icon, and whether an
 * error-coloured border is drawn. The body text comes from the iconRes string resource when one is
 * given, otherwise from text, otherwise it is empty.
 */
@file:JvmName("StatusMessageKt")

package app.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.dp

@Composable
fun StatusMessage(
    modifier: Modifier = Modifier,
    iconRes: Int? = null,
    text: String? = null,
    @StringRes textRes: Int? = null,
    severity: MessageSeverity = MessageSeverity.Normal,
) {
    // Order matters: the background is drawn first, the 2dp border is added only for Error, and
    // the padding comes last, so the content sits inside both.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(
                when (severity) {
                    MessageSeverity.Normal -> R.color.SurfaceColor
                    MessageSeverity.Error -> R.color.SecondaryColor
                    MessageSeverity.Info -> R.color.PaleSurfaceColor
                }
            ))
            .then(
                if (severity == MessageSeverity.Error) {
                    Modifier.border(2.dp, MaterialTheme.colorScheme.error)
                } else {
                    Modifier
                }
            )
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        // Only Info gets the info icon; Normal and Error both show the warning icon. The null
        // content description leaves the icon without a spoken label.
        Icon(
            if (severity == MessageSeverity.Info) {
                Icons.Outlined.Info
            } else {
                Icons.Outlined.Warning
            },
            null,
            modifier = Modifier.padding(end = 16.dp),
            tint = colorResource(R.color.Navy),
        )
        Column {
            // When textRes is null, the title falls back to R.string.error_message_title even for
            // Info or Normal messages. A resolved string that is blank drops the title Text and
            // its 8dp bottom gap.
            val title = stringResource(textRes ?: R.string.error_message_title)
            if (title.isNotBlank()) {
                Text(
                    text = title,
                    modifier = Modifier.padding(bottom = 8.dp),
                    style = MaterialTheme.typography.titleMedium
                )
            }

            // Precedence for the body is iconRes, then text, then an empty string. For example,
            // iconRes null and text "Saved" gives "Saved", and both null gives "".
            val res = iconRes
            HtmlText(
                text = if (res != null) {
                    stringResource(res)
                } else text  ?: "",
                style = MaterialTheme.typography.bodyMedium.copy(
                    lineHeightStyle = LineHeightStyle.Default)
            )
        }
    }
}
