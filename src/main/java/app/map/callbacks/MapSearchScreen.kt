/*
 * Builds the map screen's top bar: a search field with a results dropdown, followed by toolbar
 * icon buttons. MapSearchBar lays out the row, and SearchDropdown takes the remaining width and
 * hands its anchored field and menu to SearchDropdownContent, together with the keyboard
 * controller and focus manager it reads from the composition. SearchResultItem draws one result
 * row, and markerIconRes picks a station's icon from the current markers type. State is hoisted:
 * the query, results and alert flags come in as parameters, and every user action goes out through
 * a callback.
 */
package app.map.callbacks

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.domain.MarkersType
import app.domain.Station
import app.domain.StationStatus
import com.jaltatia.R

/**
 * Search field with the results dropdown; the dropdown is expanded while there
 * are results to show.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RowScope.SearchDropdown(
    query: String,
    onQueryChange: (String) -> Unit,
    searchResults: List<PlaceSearchResult>?,
    onSearchResultClick: (PlaceSearchResult) -> Unit,
    markersType: MarkersType,
) {
    // Read from composition locals and passed into the content, which builds its query and dismiss
    // handlers from them; the keyboard controller can be null when no software keyboard is
    // available.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // onExpandedChange is a no-op, so tapping the anchor never opens or closes the menu itself;
    // only a change in the results does.
    ExposedDropdownMenuBox(
        expanded = !searchResults.isNullOrEmpty(),
        onExpandedChange = {},
        modifier = Modifier.weight(1f),
    ) {
        // A new content object is built on each recomposition with the current values, then
        // rendered inside the box scope so it can use the scope's anchor and menu members.
        SearchDropdownContent(
            query,
            keyboardController,
            focusManager,
            onQueryChange,
            searchResults,
            markersType,
            onSearchResultClick,
        ).Content(this)
    }
}

/**
 * Search bar at the top of the map: the [SearchDropdown], an optional alerts
 * button and the stations list button.
 */
@Composable
fun MapSearchBar(
    query: String,
    searchResults: List<PlaceSearchResult>?,
    markersType: MarkersType,
    showAlerts: Boolean,
    hasNewAlerts: Boolean,
    onQueryChange: (String) -> Unit,
    onSearchResultClick: (PlaceSearchResult) -> Unit,
    onStationsListClick: () -> Unit,
    onAlertsClick: () -> Unit,
) {
    // The search dropdown is weighted to 1f, so the icon buttons are measured first at their own
    // size and the field fills the width left between the start padding and the buttons.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.primary)
            .padding(start = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SearchDropdown(query, onQueryChange, searchResults, onSearchResultClick, markersType)
        // The alerts button is shown only when alerts are enabled, and its badge follows
        // hasNewAlerts; the stations list button is always shown and never has a badge.
        if (showAlerts) {
            ToolbarIconButton(Icons.Outlined.Notifications, hasNewAlerts, onAlertsClick)
        }
        ToolbarIconButton(Icons.Outlined.FavoriteBorder, onClick = onStationsListClick)
    }
}

/**
 * Toolbar icon button; [showBadge] draws a small dot in the top end corner of the icon.
 */
@Composable
fun ToolbarIconButton(icon: ImageVector, showBadge: Boolean = false, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Box {
            Icon(
                icon,
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = MaterialTheme.colorScheme.onPrimary,
            )
            // The dot is 6dp, inset 2dp from the top and end of the box, which wraps the 28dp
            // icon, so it sits on the icon's corner.
            if (showBadge) {
                Box(
                    Modifier
                        .padding(top = 2.dp, end = 2.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.error)
                        .size(6.dp)
                        .align(Alignment.TopEnd),
                )
            }
        }
    }
}

/**
 * One row of the search results dropdown: icon, name and description.
 */
@Composable
fun SearchResultItem(result: PlaceSearchResult, markersType: MarkersType, onClick: () -> Unit) {
    // widthIn comes before fillMaxWidth, so the row is at least 300dp wide. The padding comes
    // before clickable, so the click area sits inside the 8dp inset. Rows cannot take focus, so
    // picking a result does not move focus out of the search field.
    Row(
        modifier = Modifier
            .widthIn(min = 300.dp)
            .focusProperties { canFocus = false }
            .fillMaxWidth()
            .padding(8.dp)
            .clickable(onClick = onClick),
    ) {
        // Stations use the marker icon for the current markers type.
        val iconRes = if (result is Station) result.markerIconRes(markersType) else 2131165682
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .height(32.dp)
                .padding(end = 4.dp),
        )
        Column {
            Text(
                result.name,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleSmall,
            )
            Text(
                result.address,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodySmall.copy(color = colorResource(2131034232)),
            )
        }
    }
}

/** The icon of a station in the results: closed, or what the markers count now (bikes or free slots). */
fun Station.markerIconRes(markersType: MarkersType): Int = when {
    // The closed check runs first, so a closed station gets the closed icon whatever the markers
    // type. An open station gets ic_bike when markers count bikes and ic_slot_at for any other
    // markers type.
    stationStatus == StationStatus.Closed -> R.drawable.ic_station_closed
    markersType == MarkersType.Bikes -> R.drawable.ic_bike
    else -> R.drawable.ic_slot_at
}
