/*
 * Compose search field built on BasicTextField with a custom decoration box. A row draws a search
 * icon, then a weighted box where the placeholder overlaps the actual text field, then a clear
 * icon shown only when the query is non-empty. Each change to the value goes straight to
 * onQueryChange, and the caller must pass the new value back as query for it to appear. The
 * keyboard's Search action runs a remembered HideKeyboardAction built from the current keyboard
 * controller.
 */
package app.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jaltatia.R
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalSoftwareKeyboardController as LocalKeyboardController

/**
 * A search "text field" displaying a magnifying glass, a "clear" button, and a TextField which invokes
 * [onQueryChange] with its changing values. The [modifier] is applied to the root composable.
 */
@Composable
fun SearchBar(
		modifier: Modifier = Modifier,
		query: String,
		@StringRes placeholder: Int,
		onQueryChange: (query: String)->Unit) {
	val keyboardController = LocalKeyboardController.current
	// Keyed on the controller, so a new action is built only when the controller changes.
	val hideKeyboardAction = remember(keyboardController) { HideKeyboardAction(keyboardController) }

	// The caller's modifier goes on the text field itself, the root of this composable.
	BasicTextField(
			modifier = modifier,
			value = query,
			onValueChange = onQueryChange,
			keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Search),
			keyboardActions = KeyboardActions(onSearch = hideKeyboardAction),
			decorationBox = { innerTextField ->
				Row(
						modifier = Modifier
								.fillMaxWidth()
								.background(color = Color.White, shape = RectangleShape),
						verticalAlignment = Alignment.CenterVertically,
						horizontalArrangement = Arrangement.Start) {
					Icon(
							imageVector = Icons.Filled.Search, contentDescription = null,
							modifier = Modifier.padding(4.dp),
							tint = colorResource(R.color.doveGray)
					)
					// Weight 1 gives the text area all the width the two icons leave.
					Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
						// The placeholder is drawn in the same box before the text field, so the
						// two overlap only while the query is empty.
						if (query == "") {
							Text(
									text = stringResource(placeholder),
									overflow = TextOverflow.Ellipsis,
									maxLines = 1,
									style = MaterialTheme.typography.bodyMedium.copy(color = colorResource(R.color.emperor))
							)
						}
						// BasicTextField requires the decoration box to call innerTextField
						// exactly once.
						innerTextField()
					}
					if (query != "") {
						// Keyed on onQueryChange, so the click handler object survives
						// recompositions while the callback stays the same.
						val clearAction = remember(onQueryChange) { NullInvokeAction(onQueryChange) }
						// Modifier order matters here. Horizontal padding of 10 dp lies outside
						// the 18 dp circle and its click area, and the final 2 dp padding leaves a
						// 14 dp icon inside the circle.
						Icon(
								modifier = Modifier
										.padding(horizontal = 10.dp)
										.size(18.dp)
										.background(color = colorResource(R.color.regentGray), shape = CircleShape)
										.clickable(onClick = clearAction)
										.padding(2.dp),
								imageVector = Icons.Filled.Clear, contentDescription = null,
								tint = Color.White
						)
					}
				}
			})
}
