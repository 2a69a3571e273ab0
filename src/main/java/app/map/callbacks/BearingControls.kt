/*
 * Draws the bearing-mode settings panel: a scrollable column with a title, a toggle button, a
 * detail text and the shared footer. BearingSection holds no state of its own. The caller passes
 * the current mode and a click callback, and BearingButton passes each click back through that
 * callback. The caller then flips the mode and the panel recomposes with the new label and
 * colours.
 */
package app.map.callbacks

import app.map.bearing.BearingFooter
import app.ui.HtmlText
import app.ui.screenModifier
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jaltatia.R

@Composable
fun BearingSection(
    bearingModeEnabled: Boolean,
    onBearingButtonClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().screenModifier().verticalScroll(rememberScrollState()),
    ) {
        Text(
            text = stringResource(R.string
                .map_bearing_title),
            modifier = Modifier.padding(bottom = 20.dp),
            style = MaterialTheme.typography.titleLarge,
        )
        // The label names the action a click will take: when the mode is enabled the button shows
        // the disable string, and when it is disabled it shows the enable string.
        BearingButton(
            labelRes = if (bearingModeEnabled) {
                R.string.map_bearing_disable
            } else {
                R.string.map_bearing_enable
            },
            selected = bearingModeEnabled,
            onClick = onBearingButtonClick,
        )
        Text(
            text = stringResource(R.string
                .map_bearing_detail),
            modifier = Modifier.padding(top = 50.dp),
            style = MaterialTheme.typography.titleLarge,
        )
        BearingFooter()
        // 22.dp - 2.dp leaves a 20.dp gap below the footer.
        Spacer(modifier = Modifier.height(22.dp - 2.dp))
    }
}

@Composable
fun BearingButton(
    @StringRes labelRes: Int,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // A selected button gets the primary colour as its background, which pairs with the white
    // label below. An unselected button gets surface with a gray label.
    val containerColor = if (selected) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.surface
    }
    // Both this card and the inner FloatingActionButton take the same onClick, so a tap on either
    // calls the caller's callback. The width works out to 54.dp * 2 = 108.dp.
    Column(
        modifier = Modifier.shadow(8.dp)
            .width(54.dp * 2)
            .background(containerColor, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        FloatingActionButton(
            onClick = onClick,
            modifier = Modifier.padding(bottom = 12.dp).size(32.dp),
            containerColor = MaterialTheme.colorScheme.surface,
        ) {
            BearingIconContent()
        }
        HtmlText(
            text = stringResource(labelRes),
            style = MaterialTheme.typography.bodyMedium.copy(
                color = if (selected) Color.White else Color.Gray,
                textAlign = TextAlign.Center,
            ),
        )
    }
}
