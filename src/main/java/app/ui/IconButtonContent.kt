package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class IconButtonContent(val showState: MutableState<Boolean>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Each click flips showState. remember keeps one click lambda across recompositions.
        Icon(
            Q.d_2.a(),
            null,
            Modifier.clickable(onClick = remember { { showState.value = !showState.value } })
        )
    }
}
