/*
 * Holds composable lambdas as properties of one object, so callers reuse the same instances
 * instead of building new ones each time. It provides two icons, a bordered button, a button label
 * and three empty column contents. Both icons and the label take the theme's onPrimary color.
 */
package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

// Stable composable lambdas
object ComposableSingletons {
    /**
     * The auto-mirrored arrow flips in right-to-left layouts, and with a null contentDescription
     * accessibility services get no label from the icon itself.
     */
    val BackIcon: @Composable () -> Unit = {
        val cache = Icons.AutoMirrored.Filled.ArrowBack

        Icon(
            imageVector = cache,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onPrimary
        )
    }

    val ShareIcon: @Composable () -> Unit = {
        val cache = Icons.Filled.Share

        Icon(
            imageVector = cache,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onPrimary
        )
    }

    /**
     * Forwards the caller's modifier unchanged, so the layout that places the button decides its
     * size and position.
     */
    val ActionButtonContent: @Composable (modifier: Modifier) -> Unit = { modifier ->
        BorderedButton(
            modifier = modifier,
            titleResId = R.string.action_button_label_1,
            onClick = {}
        )
    }
    /**
     * The RowScope receiver matches a Material button's content slot, so it can be passed directly
     * as button content.
     */
    val ButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.action_button_label_2),
            style = MaterialTheme.typography.labelLarge.copy(color = MaterialTheme.colorScheme.onPrimary)
        )
    }

    // Empty scaffold content lambdas
    val ScaffoldPlaceholderA: @Composable ColumnScope.() -> Unit = {}
    val ScaffoldPlaceholderB: @Composable ColumnScope.() -> Unit = {}
    val ScaffoldPlaceholderC: @Composable ColumnScope.() -> Unit = {}
}
