/*
 * Draws an item's icon from its drawable resource. The tint is the theme's primary color for the
 * selected item and the gray color resource otherwise.
 */
package app.ui

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource

internal class ToggleIconContent(
    private val source: SmartbikeFabMenuSubItemData,
    private val selectedIndex: Int?,
    private val index: Int
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        Icon(
            painter = painterResource(id = source.icon),
            contentDescription = null,
            tint = if (selectedIndex != null && selectedIndex == index) {
                MaterialTheme.colorScheme.primary
            } else {
                colorResource(id = R.color.gray)
            }
        )
    }
}
