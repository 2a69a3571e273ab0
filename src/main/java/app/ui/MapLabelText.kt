package app.ui

import T.N5_2
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun MapLabelText(item: DisplayableItem, labels: MutableState<Map<Int, String>>) {
    // An item with no label for its id shows empty text.
    Text(
        text = labels.value[item.id] ?: "",
        style = N5_2.a_6.current.l
    )
}
