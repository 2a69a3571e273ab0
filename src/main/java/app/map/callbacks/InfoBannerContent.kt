/*
 * Compose UI for a map info banner laid over the screen: a full-screen clickable backdrop behind a
 * rounded card. The card holds a close button, caller-supplied content, a title, a subtitle and a
 * row of action cells. drawRouteBanner and drawStationDetails only choose drawBanner's arguments.
 * The station variant adds a status row and enables the third action, while the route variant
 * leaves the content empty and hides that action. drawTitleRow lays out each action as an
 * equal-width cell with an icon above its label. The JvmName annotation sets the JVM class name
 * that holds these top-level functions.
 */
@file:JvmName("InfoBannerContent")

package app.map.callbacks

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import formatting.kmString
import app.domain.ClosedCause
import app.domain.Station
import app.domain.StationStatus

/**
 * A null title or subtitle is rendered as empty text, so both Text slots still appear. onTap is
 * shared by the backdrop and the close icon. The third action cell is composed only when enabled
 * is true.
 */
@Composable
fun drawBanner(
    title: String?,
    subtitle: String?,
    enabled: Boolean,
    onTap: () -> Unit,
    onRouteAppTap: () -> Unit,
    onGoogleAppTap: () -> Unit,
    onCallTap: () -> Unit,
    content: @Composable () -> Unit
) {
    // Tapping anywhere outside the card closes the banner
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(onClick = onTap)
    ) {
        // The 20dp radius is converted to pixels with the current density because the GenericShape
        // path is built in pixels. For example, at density 2.0 the radius is 40px.
        val cornerRadius = with(LocalDensity.current) { 20.dp.toPx() }

        // The card is centred, shifted 110dp upward and inset 24dp from each side.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .align(Alignment.Center)
                .offset(y = (-110).dp),
            shape = GenericShape { size, _ ->
                addRoundRect(RoundRect(size.toRect(), CornerRadius(cornerRadius)))
            }
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                IconButton(
                    onClick = onTap,
                    modifier = Modifier.align(Alignment.End)
                ) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                }

                // Caller content sits between the close icon and the title.
                content()

                Text(
                    text = title.orEmpty(),
                    style = MaterialTheme.typography.titleLarge
                )

                Text(
                    text = subtitle.orEmpty(),
                    style = MaterialTheme.typography.bodyLarge
                )

                // Each cell is weighted 1, so the cells share the width equally. With enabled
                // false, the two route cells take half each; with it true, each of the three takes
                // a third.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                ) {
                    drawTitleRow(R.drawable.ic_route, R.string.route_in_app, onRouteAppTap)
                    drawTitleRow(R.drawable.ic_google_maps, R.string.route_in_google, onGoogleAppTap)
                    if (enabled) {
                        drawTitleRow(R.drawable.ic_bike, R.string.take_a_bike, onCallTap)
                    }
                }
            }
        }
    }
}

/**
 * The third action is hidden here, and its handler is a remembered no-op lambda, so the same
 * instance is reused across recompositions.
 */
@Composable
fun drawRouteBanner(
    onCloseClick: () -> Unit,
    onRouteInAppClick: () -> Unit,
    onRouteInGoogleClick: () -> Unit,
    title: String?,
    subtitle: String?
) {
    drawBanner(
        title = title,
        subtitle = subtitle,
        enabled = false,
        onTap = onCloseClick,
        onRouteAppTap = onRouteInAppClick,
        onGoogleAppTap = onRouteInGoogleClick,
        onCallTap = remember { {} },
        content = { },
    )
}

/**
 * icon is a drawable resource ID and text is a string resource ID. clickable is applied before
 * padding, so the 4dp padding is part of the tap area.
 */
@Composable
fun RowScope.drawTitleRow(
    icon: Int,
    text: Int,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .weight(1f)
            .clickable(onClick = onClick)
            .padding(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Image(
            painter = painterResource(icon),
            contentDescription = null
        )

        Text(
            text = stringResource(text),
            modifier = Modifier.padding(top = 4.dp),
            style = MaterialTheme.typography.bodySmall.copy(
                textAlign = TextAlign.Center
            )
        )
    }
}

/**
 * The station id is shown as the title and its name as the subtitle. The take-a-bike action is
 * always enabled in this variant.
 */
@Composable
fun drawStationDetails(
    onCloseClick: () -> Unit,
    onRouteInAppClick: () -> Unit,
    onRouteInGoogleClick: () -> Unit,
    onTakeABikeClick: () -> Unit,
    station: Station
) {

    // The context is read during composition because kmString needs it inside the content lambda.
    val context = LocalContext.current

    drawBanner(
        title = station.id,
        subtitle = station.name,
        enabled = true,
        onTap = onCloseClick,
        onRouteAppTap = onRouteInAppClick,
        onGoogleAppTap = onRouteInGoogleClick,
        onCallTap = onTakeABikeClick,
        content = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {

                // A closed station shows only its closure reason. A null closedCause falls back to
                // the OutOfService string.
                if (station.stationStatus == StationStatus.Closed) {
                    Text(
                        text = stringResource((station.closedCause ?: ClosedCause.OutOfService).stringRes),
                        style = MaterialTheme.typography.titleLarge
                    )
                } else {

                    // An open station shows its bike count, then its slot count, each as a 24dp
                    // icon followed by a 28sp number.
                    Icon(
                        painter = painterResource(R.drawable.ic_bike),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp)
                    )

                    Text(
                        text = station.bikes.toString(),
                        modifier = Modifier.padding(start = 8.dp),
                        style = MaterialTheme.typography.bodyLarge.copy(fontSize = 28.sp)
                    )

                    Icon(
                        painter = painterResource(R.drawable.ic_slot_at),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .size(24.dp)
                    )

                    Text(
                        text = station.slots.toString(),
                        modifier = Modifier.padding(start = 8.dp),
                        style = MaterialTheme.typography.bodyLarge.copy(fontSize = 28.sp)
                    )

                    // Distance is shown only when it is greater than zero, so a zero or negative
                    // value hides both the location icon and the text. The value is formatted by
                    // kmString.
                    if (station.distance > 0) {
                        Icon(
                            painter = painterResource(R.drawable.ic_location),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 16.dp)
                                .size(24.dp)
                        )

                        Text(
                            text = station.distance.kmString(context),
                            modifier = Modifier.padding(start = 2.dp),
                            style = MaterialTheme.typography.bodySmall
                        )
                    }

                }
            }
        }
    )
}
