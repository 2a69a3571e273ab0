/*
 * Shows a route's summary as a row of three stat columns, with an optional favorite toggle after
 * them. InfoRow draws each label-over-value cell. DetailsContent fills those cells with strings
 * formatted from the Route and from the stored distance unit. The toggle only reports clicks
 * through onFavoriteButtonClick, so the icon changes only when the caller passes a route with a
 * new isFavorite.
 */
package app.route

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.domain.BikeType
import app.domain.Route
import app.util2.SpeedFormatter
import app.util2.UnitFormatter
import preferences.AppPreferences
import preferences.PreferenceGroup.SettingsGroup
import app.units.DistanceUnit
import app.util.formatDuration

/**
 * Puts a small label, read from a string resource and coloured with label_text, above its value in
 * body style; callers use modifier to add spacing such as top padding.
 */
@Composable
fun InfoRow(
    modifier: Modifier = Modifier,
    @StringRes labelRes: Int,
    value: String
) {
    Column(
        modifier = modifier
    ) {
        Text(
            text = stringResource(labelRes),
            style = MaterialTheme.typography.labelSmall.copy(color = colorResource(R.color.label_text))
        )
        Text(text = value, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
fun DetailsContent(
    modifier: Modifier = Modifier,
    route: Route,
    onFavoriteButtonClick: () -> Unit,
    showFavoriteButton: Boolean = true,
) {
    val context = LocalContext.current
    // The caller's modifier is chained after fillMaxWidth, so it adds to the full-width row
    // instead of replacing it.
    Row(
        modifier = Modifier.fillMaxWidth().then(modifier),
    ) {
        // Weight 1 gives the stat columns whatever width the trailing button or spacer leaves.
        // SpaceBetween pushes the first and last column to the edges.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Column {
                InfoRow(
                    labelRes = R.string.detail_label_distance,
                    value = UnitFormatter.formatDistance(route.distance, context)
                )
                // The distance unit preference is read on each composition, with
                // DistanceUnit.Metric passed as the fallback, and it shapes the speed text.
                InfoRow(
                    modifier = Modifier.padding(top = 16.dp),
                    labelRes = R.string.detail_label_avg_speed,
                    value = SpeedFormatter.formatSpeed(
                        route.speedAverage,
                        AppPreferences.Helper.getEnum(SettingsGroup.distanceUnitValue, DistanceUnit.Metric)
                    ),
                )
            }

            Column {
                InfoRow(
                    labelRes = R.string.detail_label_duration,
                    value = route.duration.formatDuration("%02d:%02d:%02d")
                )
                InfoRow(
                    modifier = Modifier.padding(top = 16.dp),
                    labelRes = R.string.detail_label_max_speed,
                    value = SpeedFormatter.formatSpeed(
                        route.speedMax,
                        AppPreferences.Helper.getEnum(SettingsGroup.distanceUnitValue, DistanceUnit.Metric)
                    ),
                )
            }

            Column {
                // For bike types other than Electric, the first figure is the distance times a
                // fixed factor and the second comes from route.estimateCost().
                val bikeType = route.bikeType
                // Electric bikes always show zero for these two values
                val displayCalories =
                    if (bikeType != BikeType.Electric) route.distance * 0.19833333 else 0.0

                InfoRow(
                    labelRes = R.string.detail_label_calories,
                    value = UnitFormatter.formatWeight(
                        displayCalories,
                        AppPreferences.Helper.getEnum(SettingsGroup.distanceUnitValue, DistanceUnit.Metric)
                    )
                )

                val displayCostValue =
                    if (bikeType != BikeType.Electric) route.estimateCost() else 0.0

                InfoRow(
                    modifier = Modifier.padding(top = 16.dp),
                    labelRes = R.string.detail_label_tdee,
                    value = UnitFormatter.formatCalories(displayCostValue)
                )
            }
        }

        if (showFavoriteButton) {
            Spacer(Modifier.width(32.dp))

            // onCheckedChange ignores the new checked value and only calls the callback. Because
            // checked stays bound to route.isFavorite, the toggle keeps its old look until the
            // route is updated.
            IconToggleButton(
                checked = route.isFavorite,
                onCheckedChange = {
                    onFavoriteButtonClick()
                },
                modifier = Modifier.align(Alignment.CenterVertically)
            ) {
                val icon =
                    if (route.isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder
                val tint =
                    if (route.isFavorite) colorResource(R.color.icon_favorite) else colorResource(R.color.list_item_trash)
                Icon(
                    icon,
                    contentDescription = null,
                    tint = tint
                )
            }
            Spacer(Modifier.width(16.dp))
        } else {
            // Without the button, a fixed spacer of 48dp + 24dp = 72dp still reserves trailing
            // space, so the weighted stats do not stretch to the row's end.
            val favoriteIconWidth = 48.dp
            val rightSpacerWidth = 24.dp
            Spacer(Modifier.width(favoriteIconWidth + rightSpacerWidth))
        }
    }
}
