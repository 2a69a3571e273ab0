package app.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MenuAnchorType
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * A read-only field showing the label of the selected option; a click opens the menu of options,
 * and picking one closes it and passes the option to onSelected.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExposedDropdown(
    modifier: Modifier = Modifier,
    @StringRes label: Int,
    // Default label string resource
    @StringRes placeholder: Int = 2131886619,
    options: List<DisplayableItem>,
    sortByLabel: Boolean = false,
    selectedId: Int?,
    @StringRes error: Int? = null,
    onSelected: (DisplayableItem) -> Unit,
) {
    val context = LocalContext.current
    // The expanded flag starts false and is created once, then reused on later runs.
    val mutableState = remember { mutableStateOf(false) }
    // The id-to-label map is rebuilt only when options changes. If two options share an id, the
    // label of the later one is kept.
    val mutableState2 = remember(options) {
        mutableStateOf(options.associateBy({ item -> item.id }, { item -> item.getDisplayName(context) }))
    }
    // The ordered list is keyed on the label map, which itself follows options.
    val mutableState3 = remember(mutableState2.value) {
        var orderedItems: List<DisplayableItem> = options
        // Sorting happens only when sortByLabel is true. sortedWith is stable and compareValues
        // puts null labels first.
        if (sortByLabel) {
            // Order the options by their display label
            orderedItems = options.sortedWith(Comparator { first, second ->
                compareValues(mutableState2.value[first.id], mutableState2.value[second.id])
            })
        }
        mutableStateOf(orderedItems)
    }
    // A new label map recomputes the field text. The text stays empty when selectedId is
    // null or has no label in the map.
    val mutableState4 = remember(selectedId, error, mutableState2.value) {
        mutableStateOf(TextFieldValue(selectedId?.let { mutableState2.value[it] } ?: "", errorMessageRes = error))
    }
    ExposedDropdownMenuBox(
        expanded = mutableState.value,
        onExpandedChange = { mutableState.value = it },
        modifier = modifier
    ) {
        TextInput(
            label = label,
            placeholder = placeholder,
            value = mutableState4.value,
            modifier = Modifier.menuAnchor(MenuAnchorType.PrimaryNotEditable, true),
            readOnly = true,
            trailingContent = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = mutableState.value) },
            maxLength = Int.MAX_VALUE,
            onValueChange = {}
        )
        // The menu reads the same expanded state that the field's trailing icon and the change
        // handler use.
        DropdownMenu(
            expanded = mutableState.value,
            onDismissRequest = { mutableState.value = false },
            modifier = Modifier.exposedDropdownSize(true).offset(y = (-8).dp)
        ) {
            DropdownItemsContent(mutableState3, onSelected, mutableState2, mutableState)(this)
        }
    }
}
