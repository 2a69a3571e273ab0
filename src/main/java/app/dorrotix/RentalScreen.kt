/*
 * Renders two bike-rental screens from a TakeABikeViewModel.UiState: one offers to take a bike at
 * a station, the other shows the assigned slot and a countdown. Both place their content inside
 * MenuScaffold under the same title. Beyond per-station text sizing, they hold no state of their
 * own. ShowRentalScreen draws nothing unless the countdown sub-state is present. TakeABikeScreen
 * shrinks the station name over repeated layout passes and, with VisibleStateDrawer, keeps it
 * undrawn until it fits, then passes the button click back to the caller.
 */
package app.dorrotix

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.Modifier
import app.ui.BorderedButton
import app.ui.MenuScaffold
import app.ui.StatusMessage

@SuppressLint("DefaultLocale")
@Composable
fun ShowRentalScreen(uiState: TakeABikeViewModel.UiState) {
    // With no countdown sub-state the function returns before calling MenuScaffold, so nothing is
    // emitted for this frame.
    val countdownUIState = uiState.uiStateCountdownScreen ?: return
    // Holds the current Configuration; only its screenHeightDp is read, to pick the slot number's
    // font size.
    val resources = LocalConfiguration.current

    MenuScaffold(title = R.string.take_a_bike_title) {
        // This flag also takes part in choosing the slot font size below.
        if (countdownUIState.showPendingShortTermAlert)
            StatusMessage(modifier = Modifier.padding(bottom = 30.dp), textRes = R.string.pending_short_term_alert)

        Text(
            stringResource(R.string.rental_heading),
            modifier = Modifier.padding(bottom = 32.dp),
            style = MaterialTheme.typography.titleLarge.copy(fontSize = 24.sp)
        )

        // weight(1f) gives the bordered slot area all the height left after the heading, the alert
        // and the footer.
        Box(Modifier.weight(1f).fillMaxWidth()) {
            Column(
                Modifier.fillMaxSize().border(2.dp, Color.DarkGray),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The slot number is 196sp normally, and 170sp only when the screen is under 540dp
                // tall and the alert is also taking up space.
                Text(
                    countdownUIState.slot.toString(),
                    modifier = Modifier.padding(top = 32.dp),
                    style = MaterialTheme.typography.displayLarge.copy(
                        color = Color.DarkGray,
                        fontSize = if (resources.screenHeightDp < 540
                            && countdownUIState.showPendingShortTermAlert
                        )
                            170.sp
                        else
                            196.sp
                    )
                )
                // A negative countdownValue hides both the label and the time.
                if (countdownUIState.countdownValue >= 0) {
                    Text(
                        stringResource(R.string.countdown_label),
                        style = MaterialTheme.typography.bodyLarge
                    )
                    // countdownValue is split as seconds: 125 gives 2 minutes and 5 seconds.
                    val minutes = countdownUIState.countdownValue / 60
                    val seconds = countdownUIState.countdownValue % 60
                    // Seconds get a leading zero below 10, so 125 shows as 2:05; minutes are never
                    // padded, so 605 shows as 10:05.
                    Text(
                        "$minutes:"
                                + (if (seconds < 10) "0" else "") + "$seconds",
                        modifier = Modifier.padding(top = 8.dp),
                        style = MaterialTheme.typography.bodyLarge.copy(fontSize = 28.sp)
                    )
                }
            }

            // Label placed over the top edge of the bordered slot area
            Box(
                Modifier.align(Alignment.TopCenter)
                    .offset(y = (-10).dp)
                    .background(MaterialTheme.colorScheme.secondary)
                    .padding(horizontal = 12.dp, vertical = 4.dp)
            ) {
                Text(
                    stringResource(R.string.rental_note),
                    style = MaterialTheme.typography.labelLarge.copy(color = Color.Gray)
                )
            }
        }

        Text(
            stringResource(R.string.rental_footer),
            modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
            style = MaterialTheme.typography.bodySmall.copy(textAlign = TextAlign.Center)
        )
    }
}

/**
 * Shows the station name and address, an image and the take-a-bike button; the click callback goes
 * straight to BorderedButton.
 */
@Composable
fun TakeABikeScreen(
    uiState: TakeABikeViewModel.UiState,
    onTakeABikeButtonClick: () -> Unit
) {
    // The pre-validations alert is shown only when preValidationsDone is true; otherwise no status
    // message is emitted.
    val alertMessage = if (uiState.preValidationsDone) R.string.pre_validations_alert else null
    MenuScaffold(title = R.string.take_a_bike_title) {
        alertMessage?.let { StatusMessage(textRes = it) }
        val titleStyle = MaterialTheme.typography.displayLarge.copy(color = Color.DarkGray)
        // Keyed on stationName, so a new station starts again from the full title style instead of
        // an already shrunk size.
        val textStyleState =
            remember(uiState.stationName) { mutableStateOf(titleStyle) }
        // The station name is only drawn once its font size fits the available width
        val visibleState = remember(uiState.stationName) { mutableStateOf(false) }
        Column(
            Modifier.fillMaxWidth().weight(1f),
            verticalArrangement = Arrangement.Center
        ) {
            // softWrap=false stops the name wrapping at the width, so a long name overflows
            // horizontally and triggers the shrink loop.
            Text(
                uiState.stationName,
                style = textStyleState.value,
                modifier = Modifier.fillMaxWidth()
                    .drawWithContent(remember(visibleState) { VisibleStateDrawer(visibleState) }),
                softWrap = false,
                maxLines = 2,
                onTextLayout = { textLayoutResult ->
                    // Shrink the font until the name no longer overflows, then show it
                    if (textLayoutResult.hasVisualOverflow) {
                        // Each overflowing layout cuts the size by 10 percent and writes state,
                        // which recomposes and lays out again: 40sp becomes 36sp, then 32.4sp,
                        // until the name fits.
                        textStyleState.value = textStyleState.value.copy(
                            fontSize = textStyleState.value.fontSize * 0.9f
                        )
                    } else {
                        // Once a layout fits, flipping this state lets VisibleStateDrawer draw the
                        // text at its final size.
                        visibleState.value = true
                    }
                }
            )

            Text(
                uiState.stationAddress,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.bodyLarge.copy(
                    color = colorResource(R.color.station_address),
                    fontSize = 24.sp,
                    textAlign = TextAlign.Center
                )
            )
        }
        Image(
            painter = painterResource(R.drawable.take_a_bike_image),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 34.dp, vertical = 20.dp)
        )
        BorderedButton(titleResId = R.string.take_a_bike_button, onClick = onTakeABikeButtonClick)
    }
}
