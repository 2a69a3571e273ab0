package app.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * One full-width entry of a menu list: an optional icon, the entry text and, when [badgeCount] is
 * set, a badge with that count at the end. A selected entry is drawn in bold.
 */
@Composable
fun ButtonContent(
    @DrawableRes iconId: Int?,
    @StringRes textId: Int,
    isSelected: Boolean,
    badgeCount: Int? = null,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .withScreenPadding()
            .padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        iconId?.let {
            Icon(painterResource(it), contentDescription = null, modifier = Modifier.padding(end = 16.dp))
        }
        Text(
            text = stringResource(textId),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = if (isSelected) FontWeight.Bold else null,
        )
        badgeCount?.let {
            Badge { Text(it.toString()) }
        }
    }
}
