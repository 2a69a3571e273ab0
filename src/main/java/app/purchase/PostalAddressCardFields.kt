package app.purchase

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.DisplayableItem
import app.ui.TextFieldValue

/*
 * The ui kit's fields under the parameter names the postal address card (PostalAddressCardContent) gives them.
 */

/**
 * The kit's TextInput: [hint] is its placeholder, [text] its value, [onTextChange] its change handler. The card
 * marks the city field with [autoFillHint]; the kit's field offers no autofill, so the mark changes nothing.
 */
@Composable
internal fun TextInput(
    @StringRes label: Int,
    @StringRes hint: Int,
    text: TextFieldValue,
    maxLength: Int,
    onTextChange: (String) -> Unit,
    enabled: Boolean = true,
    @Suppress("UNUSED_PARAMETER") autoFillHint: Boolean = false,
) = app.ui.TextInput(label, hint, text, enabled = enabled, maxLength = maxLength, onValueChange = onTextChange)

/** The kit's ToggleRow: [selected] is whether it is on, [toggle] gets the new state. */
@Composable
internal fun ToggleRow(modifier: Modifier, @StringRes titleRes: Int, selected: Boolean, toggle: (Boolean) -> Unit) =
    app.ui.ToggleRow(modifier, titleRes, selected, onCheckedChange = toggle)

/** The kit's ExposedDropdown: [title] is its label, [items] its options, sorted by label when [selection] is set, [selected] the chosen id. */
@Composable
internal fun ExposedDropdown(
    @StringRes title: Int,
    items: List<DisplayableItem>,
    selection: Boolean,
    selected: Int?,
    onSelected: (DisplayableItem) -> Unit,
) = app.ui.ExposedDropdown(label = title, options = items, sortByLabel = selection, selectedId = selected, onSelected = onSelected)
