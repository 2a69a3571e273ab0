/*
 * Draws a plan timeline: a full-width background image with a marker image laid over it, then a
 * centered row of three fixed text labels. The marker's horizontal position comes from the ordinal
 * of the PlanPeriod passed in, and Quarter gets an extra shift toward the end.
 */
package app.purchase

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun PlanDetails(period: PlanPeriod) {
    Column(
        modifier = Modifier
            .padding(bottom = 20.dp)
    ) {
        // Box stacks the marker on top of the background image, so align places the marker
        // relative to that image.
        Box {
            Image(
                painter = painterResource(id = 2131165798),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Fit
            )

            // The marker sits under the position of the period within the enum
            val markerModifier = Modifier
                .padding(horizontal = 8.dp)
                .align(
                    when (period.ordinal) {
                        // Ordinals 0 and 1 share the left edge; any ordinal above 3 throws during
                        // composition.
                        0, 1 -> Alignment.BottomStart
                        2 -> Alignment.BottomCenter
                        3 -> Alignment.BottomEnd
                        else -> throw NoWhenBranchMatchedException()
                    }
                )

            Image(
                painter = painterResource(id = 2131165799),
                contentDescription = null,
                modifier = if (period == PlanPeriod.Quarter) {
                    // This start padding comes after the 8.dp horizontal padding, so a Quarter
                    // marker sits 32.dp in from the start side.
                    markerModifier.padding(start = 24.dp)
                } else {
                    markerModifier
                }
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.Absolute.Center
        ) {
            // The three labels are resource ids given as literal numbers and are the same for
            // every period.
            Text(
                text = stringResource(id = 2131887087),
                style = MaterialTheme.typography.bodySmall
            )
            Text(
                text = stringResource(id = 2131887017),
                style = MaterialTheme.typography.bodySmall
            )
            Text(
                text = stringResource(id = 2131887010),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
