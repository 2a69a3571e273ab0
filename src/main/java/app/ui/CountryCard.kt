/*
 * Draws one tappable row, 52dp high. The row holds an optional leading icon, a title that takes
 * the free width, an optional round badge after the title, and an optional trailing arrow. The
 * caller passes the icon source, the texts and the click callback. The row only lays out and
 * styles them and forwards clicks.
 */
package app.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import icons.ArrowIcon

/**
 * If both iconId and flagIcon are non-null, only the drawable resource is drawn. If both are null,
 * no leading icon takes space. hintId is shown as its own number through toString, not looked up
 * as a string resource.
 */
@Composable
fun CountryCard(
    @DrawableRes iconId: Int?,
    flagIcon: ImageVector? = null,
    @StringRes titleId: Int,
    hintShown: Boolean = true,
    hintId: Int? = null,
    onClick: () -> Unit
) {
    // Passing a null interactionSource lets clickable create one only when it needs it. The ripple
    // colour comes from the app's resources, and Role.Button tells accessibility services to treat
    // the row as a button.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .width(LocalConfiguration.current.screenWidthDp.dp)
            .height(52.dp)
            .clickable(
                interactionSource = null,
                indication = ripple(color = colorResource(R.color.ripple)),
                role = Role.Button,
                onClick = { onClick() }
            )
            .cardStyle(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Size is applied before padding, so the 32x24 box keeps 8dp at its end. This leaves a
        // 24x24 glyph and an 8dp gap before the title.
        if (iconId != null) {
            Icon(
                painter = painterResource(iconId),
                contentDescription = null,
                modifier = Modifier
                    .size(width = 32.dp, height = 24.dp)
                    .padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
                tint = colorResource(R.color.text_general)
            )
        } else if (flagIcon != null) {
            // The flag vector uses the same 32x24 box and padding as the resource icon, so titles
            // line up whichever leading icon is shown.
            Icon(
                imageVector = flagIcon,
                contentDescription = null,
                modifier = Modifier
                    .size(width = 32.dp, height = 24.dp)
                    .padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
                tint = colorResource(R.color.text_general)
            )
        }

        // weight(1f) gives this inner row all width the icons leave. This pushes the arrow to the
        // far end however short the title is.
        Row(
            modifier = Modifier
                .weight(1f)
        ) {
            Text(
                stringResource(id = titleId),
                style = MaterialTheme.typography.bodyMedium.copy(color = colorResource(R.color.text_title))
            )

            // Padding comes before clip and background, so the 4dp gap stays outside the circle.
            // The badge itself is a 20dp disc, and a hintId of 3 shows as "3".
            hintId?.let {
                Box(
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.secondary)
                        .size(20.dp)
                ) {
                    Text(
                        it.toString(),
                        modifier = Modifier
                            .align(Alignment.Center),
                        style = MaterialTheme.typography.labelSmall.copy(
                            color = MaterialTheme.colorScheme.onSecondary
                        )
                    )
                }
            }
        }

        // hintShown only controls the trailing arrow. It defaults to true.
        if (hintShown) {
            Icon(
                imageVector = ArrowIcon,
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp),
                tint = colorResource(R.color.text_general)
            )
        }
    }
}
