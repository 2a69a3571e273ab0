/*
 * Draws the ride screens from a RideStateViewModel.UiState: details of a ride, an error screen
 * with a ride summary, and a screen for confirming the bike take. Each screen only reads from the
 * state it is given (ride, originStation, destinationStation, lastAttemptToConfirmDorroTix) and
 * holds no state of its own. User actions go back to the caller through the lambda parameters.
 * StationTimeCard is shared by the origin and destination sections of the details screen. Each
 * screen is a single Column, and weighted spacers push the action buttons to the bottom.
 */
package app.dorrotix

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.gms.maps.model.LatLng
import com.jaltatia.R
import com.jaltatia.api.models.RideApiModel
import com.jaltatia.api.models.enums.RideStatus
import app.domain.Station
import app.dorrotix.RideStateViewModel.UiState
import app.ui.BorderedButton
import app.ui.HtmlText
import app.ui.MessageSeverity
import app.ui.StatusMessage
import app.ui.withOptionalRipple
import app.util.formatDateTime
import java.time.LocalDateTime

private val previewRide = RideApiModel(
    1,
    RideStatus.PendingCheckout,
    "1",
    1,
    "2",
    LocalDateTime.now().plusHours(-1),
    LocalDateTime.now(),
    "84",
    false
)

private val previewLocation = LatLng(0.0, 0.0)

/**
 * Shows the ride's release state, bike number and origin and destination sections, plus a
 * completion note. The sections appear or disappear as the matching state fields are null or set,
 * and Close is the only action.
 */
@Composable
fun RideDetailsScreen(
    uiState: UiState,
    onCloseButtonClick: () -> Unit
) {
    Column(
        modifier = withOptionalRipple(true),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.RideOngoingHeadline),
            style = MaterialTheme.typography.titleLarge.copy(fontSize = 24.sp, textAlign = TextAlign.Center)
        )
        // The released text is chosen only when isReleased is exactly true. A null ride and a
        // false flag both fall back to the may-not-be-released text.
        HtmlText(
            text = stringResource(
                if (uiState.ride?.isReleased == true) R.string.RideBikeReleased else R.string.RideBikeMayNotBeReleased
            ),
            modifier = Modifier.padding(top = 20.dp, bottom = 20.dp),
            style = MaterialTheme.typography.bodyLarge.copy(textAlign = TextAlign.Center)
        )

        // Bike icon, label and number sit on one line, and the number is drawn in the larger title
        // style.
        Row {
            Image(
                painter = painterResource(R.drawable.ic_bike),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(24.dp)
            )
            Text(
                text = stringResource(R.string.RideSummaryBikeTag),
                style = MaterialTheme.typography.bodyLarge
            )
            // A null ride leaves the number blank instead of hiding the row, so the label always
            // shows.
            Text(
                text = uiState.ride?.bikeNumber ?: "",
                modifier = Modifier.padding(start = 8.dp),
                style = MaterialTheme.typography.titleLarge
            )
        }

        // The whole origin block, both header and card, is skipped when originStation is null. If
        // the station is present but the ride is null, the card still shows with a blank time.
        uiState.originStation?.let {
            Row(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .align(Alignment.Start),
                verticalAlignment = Alignment.Bottom
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_ride_origin),
                    contentDescription = null
                )
                Text(
                    text = stringResource(R.string.RideOriginStation),
                    modifier = Modifier.padding(bottom = 8.dp),
                    style = MaterialTheme.typography.titleLarge
                )
            }
            // The origin is paired with the departure time, and the destination below is paired
            // with the arrival time.
            StationTimeCard(station = it, time = uiState.ride?.departureDate)
        }
        // This mirrors the origin block. It is shown only when destinationStation is set, and the
        // arrival time may still be null.
        uiState.destinationStation?.let {
            Row(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .align(Alignment.Start),
                verticalAlignment = Alignment.Bottom
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_ride_destination),
                    contentDescription = null
                )
                Text(
                    text = stringResource(R.string.RideDestinationStation),
                    modifier = Modifier.padding(bottom = 8.dp),
                    style = MaterialTheme.typography.titleLarge
                )
            }
            StationTimeCard(station = it, time = uiState.ride?.arrivalDate)
        }

        // The completion note is shown only for RideStatus.Completed. Every other status, and a
        // null ride, shows nothing here.
        if (uiState.ride?.status == RideStatus.Completed) {
            HtmlText(
                text = stringResource(R.string.RideCompleted),
                modifier = Modifier.padding(top = 20.dp),
                style = MaterialTheme.typography.bodyLarge.copy(textAlign = TextAlign.Center)
            )
        }

        // The weighted spacer takes all height left over after the content, so Close stays at the
        // bottom of the screen.
        Spacer(modifier = Modifier.weight(1f))

        BorderedButton(
            titleResId = R.string.Close,
            onClick = { onCloseButtonClick() }
        )
    }
}

/**
 * Shows the ride error with the error severity, then a summary card of uiState.ride and the
 * instructions. Close is the only action.
 */
@Composable
fun RideErrorScreen(
    uiState: UiState,
    onCloseButtonClick: () -> Unit
) {
    Column(modifier = withOptionalRipple(true)) {
        StatusMessage(
            textRes = R.string.RideError,
            severity = MessageSeverity.Error
        )
        Text(
            text = stringResource(R.string.RideSummaryHeadline),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 20.dp),
            style = MaterialTheme.typography.titleLarge.copy(fontSize = 24.sp)
        )
        RideSummaryCard(
            model = uiState.ride,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 20.dp)
        )
        // This spacer and the one after the instructions have equal weight, so they split the free
        // height evenly. With 200dp spare, each gets 100dp, which centers the instructions between
        // the card and the button.
        Spacer(modifier = Modifier.weight(1f))
        HtmlText(
            text = stringResource(R.string.RideErrorInstructions),
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.bodySmall.copy(textAlign = TextAlign.Center)
        )
        Spacer(modifier = Modifier.weight(1f))

        BorderedButton(
            titleResId = R.string.Close,
            onClick = { onCloseButtonClick() }
        )
    }
}

/**
 * The layout depends on lastAttemptToConfirmDorroTix. Both status texts, the body text and the set
 * of actions switch on that one flag.
 */
@Composable
fun RideConfirmationScreen(
    uiState: UiState,
    onConfirmDorroTixButtonClick: () -> Unit,
    onCloseButtonClick: () -> Unit
) {
    // Unlike the other two screens, withOptionalRipple is called here without an argument, so its
    // default applies.
    Column(
        modifier = withOptionalRipple(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val takeConfirmed = uiState.lastAttemptToConfirmDorroTix
        // No severity is passed, so this message uses the StatusMessage default, while the error
        // screen asks for Error.
        StatusMessage(
            textRes = if (takeConfirmed) R.string.RideTakeConfirmed else R.string.RideConfirmationHint
        )
        Text(
            text = stringResource(R.string.RideDorroTixConfirmationHeadline),
            modifier = Modifier.padding(top = 20.dp),
            style = MaterialTheme.typography.titleLarge.copy(fontSize = 24.sp)
        )
        RideSummaryCard(
            model = uiState.ride,
            modifier = Modifier.padding(top = 20.dp)
        )
        Spacer(modifier = Modifier.weight(1f))
        // The body text follows the same flag. The released text goes with the confirm button, and
        // the take instruction goes with Close.
        HtmlText(
            text = stringResource(if (takeConfirmed) R.string.RideBikeReleasedBody else R.string.RideTakeInstruction),
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.bodySmall.copy(textAlign = TextAlign.Center)
        )
        Spacer(modifier = Modifier.weight(1f))
        // When the flag is true, the button and the underlined hint both call
        // onConfirmDorroTixButtonClick, and Close is not offered. When it is false, Close is the
        // only action.
        if (takeConfirmed) {
            BorderedButton(
                titleResId = R.string.RideConfirmTakeButton,
                onClick = {
                    onConfirmDorroTixButtonClick()
                }
            )

            // The underlined hint also triggers the confirmation
            Text(
                text = stringResource(R.string.RideTakeHint),
                modifier = Modifier
                    .padding(top = 16.dp)
                    .clickable(onClick = onConfirmDorroTixButtonClick),
                style = MaterialTheme.typography.bodySmall.copy(textDecoration = TextDecoration.Underline)
            )
        } else {
            // While the flag is false, the screen can only be left and not confirmed.
            BorderedButton(
                titleResId = R.string.Close,
                onClick = {
                    onCloseButtonClick()
                }
            )
        }
    }
}

/**
 * Draws an elevated, rounded, full-width card with the station name over the formatted time. Both
 * arguments may be null and then show as empty text. This keeps the card's shape even when data is
 * missing.
 */
@Composable
fun StationTimeCard(station: Station?, time: LocalDateTime?) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        shadowElevation = 6.dp
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = station?.name ?: "",
                style = MaterialTheme.typography.titleLarge.copy(
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 24.sp
                )
            )
            // formatDateTime is an extension property on LocalDateTime. The safe call skips it
            // when no time is known.
            Text(
                text = time?.formatDateTime ?: "",
                modifier = Modifier.padding(top = 8.dp),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
