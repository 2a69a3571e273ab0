/*
 * Draws a ride summary card over a decorative bike image, filled from a nullable RideApiModel. A
 * ride with status PendingCheckout shows its origin slot number and an availability label on the
 * left. Any other status, or a null model, shows the departure time, day and month with a pricing
 * label instead. The right column, split from the left by a divider, always shows the origin
 * station id and bike number with their labels. Screen height picks between a taller padded layout
 * and a compact one.
 */
package app.dorrotix

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltatia.api.models.RideApiModel
import com.jaltatia.api.models.enums.RideStatus

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import app.util.toLocalOffset

/**
 * Sample ride for previews with status PendingCheckout and two timestamps one hour apart, read
 * from the clock when this property is initialized.
 */
private val previewModel =
    RideApiModel(
        1,
        RideStatus.PendingCheckout,
        "1",
        1,
        "2",
        LocalDateTime.now().minusHours(1),
        LocalDateTime.now(),
        "84",
        false,
    )

@Composable
fun RideSummaryCard(
    model: RideApiModel?,
    modifier: Modifier,
) {
    val configuration = LocalConfiguration.current
    // Compact mode depends on screen height in dp, not on orientation: an 891x411 dp screen gives
    // true, a 411x891 one gives false, and a short portrait window also counts.
    val isLandscape = configuration.screenHeightDp < 560

    // In compact mode the image gets no top padding and the card shrinks from 176dp to 160dp to
    // fit the reduced height.
    val topPadding = if (isLandscape) 0.dp else 46.dp
    val cardHeight = if (isLandscape) 160.dp else 176.dp
    // Sized in sp because it becomes the font size of the slot number, so it follows the user's
    // font scale.
    val circleSize = 50.sp

    // Full width is applied first, and the caller's modifier is chained after it.
    Box(
        Modifier
            .fillMaxWidth()
            .then(modifier),
    ) {
        // Declared before the Surface so it is drawn underneath the card. It sits at the bottom
        // end and is shifted sideways by a dimension resource, while the top padding only pushes
        // it down in the taller layout.
        Image(
            painterResource(R.drawable.section_bike_background),
            modifier =
                Modifier
                    .padding(top = topPadding)
                    .align(Alignment.BottomEnd)
                    .offset(x = dimensionResource(R.dimen.bike_background_offset)),
            contentDescription = null,
        )

        // The card height is fixed, so its content must fit within cardHeight minus the 16dp inner
        // padding on each side.
        Surface(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 26.dp).height(cardHeight),
            shape = RoundedCornerShape(16.dp),
            shadowElevation = 6.dp,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
            ) {
                // A null model fails this check and falls into the date branch, where every text
                // resolves to an empty string.
                if (model?.status == RideStatus.PendingCheckout) {
                    Column(
                        Modifier.weight(1f).align(Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // A missing slot number shows empty text rather than "null".
                        Text(
                            model.originStationSlotNumber?.toString() ?: "",
                            style =
                                MaterialTheme.typography.displayLarge.copy(
                                    fontSize = circleSize,
                                    color = MaterialTheme.colorScheme.primary,
                                ),
                        )

                        Text(
                            stringResource(R.string.bike_status_available),
                            style = MaterialTheme.typography.bodyLarge,
                        )
                    }
                } else {
                    Column(
                        Modifier.weight(1f).padding(top = 8.dp, bottom = 8.dp),
                    ) {
                        // The three date texts each format departureDate after toLocalOffset. A
                        // departure at 14:05 on 3 March shows 14:05, then 03, then MAR with an
                        // English default locale, because ofPattern takes month names from the
                        // default locale and uppercase() capitalizes the abbreviation.
                        Text(
                            text =
                                model?.departureDate?.let {
                                    it
                                        .toLocalOffset()
                                        .format(
                                            DateTimeFormatter.ofPattern("HH:mm"),
                                        )
                                } ?: "",
                            style =
                                MaterialTheme.typography.displayLarge.copy(
                                    color = MaterialTheme.colorScheme.primary,
                                ),
                        )
                        // Takes up the free height, so the time stays at the top of the column and
                        // the day, month and pricing label sit at the bottom.
                        Spacer(
                            modifier = Modifier.weight(1f),
                        )
                        // Bottom alignment lines up the large day and the smaller month along
                        // their lower edges.
                        Row(
                            verticalAlignment = Alignment.Bottom,
                        ) {
                            Text(
                                text =
                                    model?.departureDate?.let {
                                        it
                                            .toLocalOffset()
                                            .format(
                                                DateTimeFormatter.ofPattern("dd"),
                                            )
                                    } ?: "",
                                style =
                                    MaterialTheme.typography.displayLarge.copy(
                                        color = MaterialTheme.colorScheme.primary,
                                    ),
                            )

                            Text(
                                text =
                                    model?.departureDate?.let {
                                        it
                                            .toLocalOffset()
                                            .format(
                                                DateTimeFormatter.ofPattern("MMM"),
                                            ).uppercase()
                                    } ?: "",
                                style =
                                    MaterialTheme.typography.displaySmall.copy(
                                        color = MaterialTheme.colorScheme.primary,
                                    ),
                                modifier = Modifier.padding(start = 4.dp, bottom = 4.dp),
                            )
                        }
                        Text(
                            text = stringResource(R.string.component_pricing),
                            modifier = Modifier.padding(top = 8.dp),
                            style = MaterialTheme.typography.bodyLarge,
                        )
                    }
                }

                VerticalDivider(modifier = Modifier.fillMaxHeight())

                // Both columns have weight 1f, so they split the width left after the divider
                // equally.
                Column(
                    modifier = Modifier.weight(1f).padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
                ) {
                    // Each value is printed above its label, and a null field shows as empty text.
                    Text(
                        model?.originStationId ?: "",
                        style =
                            MaterialTheme.typography.bodyLarge.copy(
                                color = colorResource(R.color.grey_34788C),
                                fontSize = 28.sp,
                            ),
                    )
                    Text(
                        text = stringResource(R.string.bike_label),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // Pushes the bike number and its label to the bottom, matching the left
                    // column.
                    Spacer(
                        modifier = Modifier.weight(1f),
                    )
                    Text(
                        model?.bikeNumber ?: "",
                        style =
                            MaterialTheme.typography.bodyLarge.copy(
                                color = colorResource(R.color.grey_34788C),
                                fontSize = 28.sp,
                            ),
                    )
                    Text(
                        text = stringResource(R.string.component_waitingTime),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
    }
}
