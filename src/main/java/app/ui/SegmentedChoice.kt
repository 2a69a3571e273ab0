/*
 * Draws a row of outlined buttons joined into one segmented control, with one button for each
 * string resource id in items. The selection is held locally and starts at index 0 on first
 * composition rather than coming from the caller. A tap updates it and passes the tapped index to
 * onClick. Neighbouring buttons are nudged left and layered so their borders overlap into single
 * lines, with the selected button's border drawn on top.
 */
@file:JvmName("JCSegmentedControl")

package app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

@Composable
fun SegmentedChoice(items: List<Int>, onClick: (Int) -> Unit) {
    // Remembered at this call site, so the choice survives recomposition but resets to 0 if the
    // control leaves and re-enters the composition.
    var selectedIndex by remember { mutableIntStateOf(0) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Center,
    ) {
        items.forEachIndexed { index, item ->
            val selected = selectedIndex == index
            // The selected button sits above its neighbours, so its primary border covers theirs
            // where they overlap. Each button shifts left by its index in dp: index 2 moves 2dp,
            // which is 1dp past index 1 and closes the gap at each 1dp joint.
            val zIndex = if (selected) 1f else 0f

            // Following buttons are shifted left so adjacent borders overlap.
            val buttonModifier = Modifier
                .zIndex(zIndex)
                .offset(x = if (index == 0) 0.dp else (index * -1).dp, y = 0.dp)

            // Only the outer corners are rounded, by 4dp. Index 0 matches the first branch before
            // the size check, so a one-item list rounds only its start side.
            val shape = when (index) {
                0 -> RoundedCornerShape(4.dp, 0.dp, 0.dp, 4.dp)
                items.size - 1 -> RoundedCornerShape(0.dp, 4.dp, 4.dp, 0.dp)
                else -> RoundedCornerShape(0.dp, 0.dp, 0.dp, 0.dp)
            }

            // The selected border uses the theme primary, and unselected borders use a fixed color
            // resource.
            val border = BorderStroke(
                1.dp,
                if (selected) MaterialTheme.colorScheme.primary else colorResource(2131034239),
            )
            // The selected segment gets a primary fill at 10% alpha, and the others use the
            // surface color.
            val colors = ButtonDefaults.outlinedButtonColors(
                contentColor = MaterialTheme.colorScheme.primary,
                containerColor = if (selected) {
                    MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
                } else {
                    MaterialTheme.colorScheme.surface
                },
            )

            // Tapping the segment that is already selected still calls onClick with its index.
            OutlinedButton(
                onClick = {
                    selectedIndex = index
                    onClick(index)
                },
                modifier = buttonModifier,
                shape = shape,
                colors = colors,
                border = border,
            ) {
                // The label color repeats the selection check, replacing the primary content color
                // on unselected segments with a color resource.
                Text(
                    text = stringResource(item),
                    color = if (selectedIndex == index) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        colorResource(2131034231)
                    },
                )
            }
        }
    }
}
