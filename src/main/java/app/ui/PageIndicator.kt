/*
 * Draws count small dots in a centred row, filling the one at selectedIndex with the active colour
 * and the rest with the normal indicator colour.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.R

@Composable
fun PageIndicator(
    count: Int,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = Modifier.fillMaxWidth().then(modifier),
        horizontalArrangement = Arrangement.Center
    ) {
        // A count of zero gives an empty row, and a selectedIndex outside 0 until count highlights
        // no dot.
        repeat(count) {
            // Padding comes before clip and background, so each dot is a 10dp circle with 6dp
            // clear around it, putting dot centres 22dp apart.
            Box(
                modifier = Modifier
                    .padding(6.dp)
                    .clip(CircleShape)
                    .background(
                        color = colorResource(if (selectedIndex == it) R.color.page_indicator_active else R.color.page_indicator)
                    )
                    .size(10.dp)
            )
        }
    }
}
