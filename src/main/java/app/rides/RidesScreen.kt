/*
 * Draws the past-rides screen from a RidesViewModel.UiState: a header and description, then either
 * a status message or a column of RideItem rows separated by dividers. RideItem lays out one Ride
 * with ConstraintLayout. The origin name and departure time sit at the top, to the right of the
 * ride icon. The destination name and arrival time sit beneath the icon. The screen only reads the
 * state it is given: the refreshing flag, the error flag and the ride list together decide what
 * appears.
 */
package app.rides

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.domain.Ride
import app.util.formatDateTime
import app.ui.SmartbikeScaffold
import app.ui.HtmlText

@Composable
fun RideItem(ride: Ride) {
    // The origin texts hang off the parent's top, 22dp in from its start so they clear the icon.
    // The destination texts are tied to the icon instead: arrivalTime is held between the icon's
    // bottom and the parent's bottom, and arrivalStationName sits directly above it, 8dp past the
    // icon's end.
    ConstraintLayout(Modifier.fillMaxWidth()) {
        val (
            icon,
            departureStationName,
            departureTime,
            arrivalStationName,
            arrivalTime,
        ) = createRefs()

        Image(
            painter = painterResource(R.drawable.ic_ride),
            contentDescription = null,
            modifier = Modifier.constrainAs(icon) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
            },
            contentScale = ContentScale.Fit,
        )
        Text(
            modifier = Modifier.constrainAs(departureStationName) {
                top.linkTo(parent.top)
                start.linkTo(parent.start, 22.dp)
            },
            text = ride.originStation?.name ?: "",
            style = MaterialTheme.typography.bodyLarge,
        )
        Text(
            modifier = Modifier.constrainAs(departureTime) {
                top.linkTo(departureStationName.bottom)
                start.linkTo(departureStationName.start)
            },
            text = ride.departureDate.formatDateTime,
            style = MaterialTheme.typography.bodySmall.copy(
                color = colorResource(R.color.secondary_text),
            ),
        )
        Text(
            modifier = Modifier.constrainAs(arrivalStationName) {
                start.linkTo(icon.end, 8.dp)
                bottom.linkTo(arrivalTime.top)
            },
            text = ride.destinationStation?.name ?: "",
            style = MaterialTheme.typography.bodyLarge,
        )
        Text(
            modifier = Modifier.constrainAs(arrivalTime) {
                top.linkTo(icon.bottom)
                bottom.linkTo(parent.bottom)
                start.linkTo(arrivalStationName.start)
            },
            text = ride.arrivalDate.formatDateTime,
            style = MaterialTheme.typography.bodySmall.copy(
                color = colorResource(R.color.secondary_text),
            ),
        )
    }
}

@Composable
fun RidesScreen(
    uiState: RidesViewModel.UiState
) {
    SmartbikeScaffold(R.string.menu_rides, uiState.isRefreshing) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.rides_header),
            style = MaterialTheme.typography.headlineMedium,
        )
        HtmlText(
            text = stringResource(R.string.rides_description),
            modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
            style = MaterialTheme.typography.bodySmall.copy(
                color = colorResource(R.color.text_description),
                textAlign = TextAlign.Center,
            ),
        )

        // When not refreshing, show a message instead of the list on error or when there are no rides
        if (!uiState.isRefreshing) {
            val showError = uiState.showError
            // With an error and rides already loaded, the error text shows and the list is still
            // drawn. With no error and zero rides, the no-rides text shows alone. While
            // refreshing, neither message appears, and the column below renders whatever list the
            // state holds, possibly empty.
            if (showError || uiState.rides.isEmpty()) {
                Text(
                    modifier = Modifier.fillMaxWidth().padding(top = 40.dp),
                    text = stringResource(if (showError) R.string.rides_error else R.string.no_rides),
                    style = MaterialTheme.typography.bodySmall.copy(
                        textAlign = TextAlign.Center,
                    ),
                )
                // Returning from the scaffold content skips the list below, so the message replaces
                // an empty list; the error text stands above rides shown so far.
                if (uiState.rides.isEmpty()) return@SmartbikeScaffold
            }
        }

        // Display rides info
        // A plain column: the scaffold's content already scrolls, and a lazy list can't be
        // measured inside it.
        Column(Modifier.fillMaxSize().padding(top = 30.dp)) {
            // Each ride is followed by a divider, the last one included, with 8dp of padding above
            // and below it.
            uiState.rides.forEach { ride ->
                RideItem(ride)
                HorizontalDivider(Modifier.padding(vertical = 8.dp))
            }
        }
    }
}
