/*
 * Builds the settings screen from four preferences, each read from AppPreferences as an enum with
 * a default and edited in an optionPicker dialog. Each preference pairs an int state, which holds
 * the title resource of its current value, with a boolean state that decides whether its dialog is
 * composed. Choosing an option saves the enum, swaps the shown title and hides the dialog, so the
 * row updates without reading the preference again. SettingsItem draws a single row of this kind,
 * with an optional highlight while it is pressed.
 */
package app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.ui.MenuScaffold
import app.ui.withScreenPadding as themed
import app.domain.MapTypeSetting as DisplayMode
import app.units.DistanceUnit as UnitSystem
import settings.RefreshInterval as UpdateInterval
import settings.MapSettings as ViewMode
import preferences.AppPreferences
import preferences.PreferenceGroup

@Composable
fun SettingsScreen() {
    // Only the title resource is kept, because the row needs just a label. Because of remember,
    // the preference is read once when this enters composition, and afterwards the value changes
    // only through the dialog's onClick.
    val viewMode = remember {
        mutableIntStateOf(AppPreferences.Helper.getEnum(PreferenceGroup.SettingsGroup.startUpScreenValue, ViewMode.Map).titleRes)
    }
    val displayMode = remember {
        mutableIntStateOf(AppPreferences.Helper.getEnum(PreferenceGroup.SettingsGroup.mapTypeValue, DisplayMode.Normal).titleRes)
    }
    val updateInterval = remember {
        mutableIntStateOf(
            AppPreferences.Helper.getEnum(PreferenceGroup.SettingsGroup.refreshTimeValue, UpdateInterval.EveryMinute).titleRes
        )
    }
    val unitSystem = remember {
        mutableIntStateOf(AppPreferences.Helper.getEnum(PreferenceGroup.SettingsGroup.distanceUnitValue, UnitSystem.Metric).titleRes)
    }
    // Row clicks set these flags, and each dialog's onClose or onClick clears them. While a flag
    // is true, its dialog is composed after the scaffold.
    val showViewMode = remember { mutableStateOf(false) }
    val showDisplayMode = remember { mutableStateOf(false) }
    val showUpdateInterval = remember { mutableStateOf(false) }
    val showUnitSystem = remember { mutableStateOf(false) }

    MenuScaffold(2131886820) {
        Column {
            // Four preference rows with their icons and the current choice, then the version row.
            SettingsScreen(
                viewMode, showViewMode, displayMode, showDisplayMode,
                updateInterval, showUpdateInterval, unitSystem, showUnitSystem,
            )(this)
        }
    }

    // The marked index is read again from preferences as the enum's ordinal, which is its position
    // in entries, so it lines up with the mapped titles. For example, a stored second entry has
    // ordinal 1 and marks the second row.
    if (showViewMode.value) {
        optionPicker(
            2131887220,
            ViewMode.entries.map { it.titleRes },
            AppPreferences.Helper.getEnum(PreferenceGroup.SettingsGroup.startUpScreenValue, ViewMode.Map).ordinal,
            onClose = { showViewMode.value = false },
            onClick = { index ->
                val selected = ViewMode.entries[index]
                AppPreferences.Helper.saveEntry(PreferenceGroup.SettingsGroup.startUpScreenValue to selected)
                viewMode.intValue = selected.titleRes
                showViewMode.value = false
            }
        )
    }

    // This follows the same pattern as the picker above, for the map type preference with Normal
    // as its default.
    if (showDisplayMode.value) {
        optionPicker(
            2131887210,
            DisplayMode.entries.map { it.titleRes },
            AppPreferences.Helper.getEnum(PreferenceGroup.SettingsGroup.mapTypeValue, DisplayMode.Normal).ordinal,
            onClose = { showDisplayMode.value = false },
            onClick = { index ->
                val selected = DisplayMode.entries[index]
                AppPreferences.Helper.saveEntry(PreferenceGroup.SettingsGroup.mapTypeValue to selected)
                displayMode.intValue = selected.titleRes
                showDisplayMode.value = false
            }
        )
    }

    // This follows the same pattern, for the refresh interval with EveryMinute as its default.
    if (showUpdateInterval.value) {
        optionPicker(
            2131887215,
            UpdateInterval.entries.map { it.titleRes },
            AppPreferences.Helper.getEnum(PreferenceGroup.SettingsGroup.refreshTimeValue, UpdateInterval.EveryMinute).ordinal,
            onClose = { showUpdateInterval.value = false },
            onClick = { index ->
                val selected = UpdateInterval.entries[index]
                AppPreferences.Helper.saveEntry(PreferenceGroup.SettingsGroup.refreshTimeValue to selected)
                updateInterval.intValue = selected.titleRes
                showUpdateInterval.value = false
            }
        )
    }

    // This follows the same pattern, for the distance unit with Metric as its default.
    if (showUnitSystem.value) {
        optionPicker(
            2131887207,
            UnitSystem.entries.map { it.titleRes },
            AppPreferences.Helper.getEnum(PreferenceGroup.SettingsGroup.distanceUnitValue, UnitSystem.Metric).ordinal,
            onClose = { showUnitSystem.value = false },
            onClick = { index ->
                val selected = UnitSystem.entries[index]
                AppPreferences.Helper.saveEntry(PreferenceGroup.SettingsGroup.distanceUnitValue to selected)
                unitSystem.intValue = selected.titleRes
                showUnitSystem.value = false
            }
        )
    }
}


/**
 * Draws one row with an icon, a title that takes the remaining width and a summary at the end. The
 * whole row acts as a button that calls onClick.
 */
@Composable
fun SettingsItem(
    iconId: Int,
    titleId: Int,
    summaryId: Int? = null,
    summaryText: String? = null,
    disablePressEffect: Boolean = false,
    onClick: () -> Unit
)
{
    // This row owns its interaction source so that its pressed state can drive the colors. The
    // clickable below passes no indication, so feedback comes only from the background and color
    // switches.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()

    val configuration = LocalConfiguration.current
    // The row width comes from the configuration's screen width in dp, not from the constraints
    // its parent gives it.
    val screenWidth = configuration.screenWidthDp

    // When disablePressEffect is false and the row is pressed, the background, the icon tint and
    // both texts switch colors together. In every other case the background stays transparent.
    Row(
        modifier = Modifier
            .width(screenWidth.dp)
            .height(52.dp)
            .background(
                if (!disablePressEffect && pressed) colorResource(2131034926) else Color.Transparent,
                RectangleShape
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = { onClick() }
            )
            .themed(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a null contentDescription, accessibility services read only the texts. The icon is
        // sized 32 by 24 dp, and its 8 dp end padding sits inside that width, so it leaves a gap
        // before the title.
        Icon(
            painter = painterResource(iconId),
            contentDescription = null,
            modifier = Modifier
                .size(32.dp, 24.dp)
                .padding(end = 8.dp), // Spacing between icon and text
            tint = colorResource(if (!disablePressEffect && pressed) 2131035329 else 2131034231)
        )
        // weight(1f) lets the title fill the free space and pushes the summary to the row's end.
        // When neither summaryId nor summaryText is given, the summary shows as empty text.
        Text(
            text = stringResource(titleId),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyMedium.copy(
                color = colorResource(if (!disablePressEffect && pressed) 2131035329 else 2131035305)
            )
        )
        // A summary resource takes precedence over a summary text
        Text(
            text = if (summaryId != null) stringResource(summaryId) else summaryText ?: "",
            style = MaterialTheme.typography.bodyMedium.copy(
                color = colorResource(if (!disablePressEffect && pressed) 2131035329 else 2131035305)
            )
        )
    }
}
