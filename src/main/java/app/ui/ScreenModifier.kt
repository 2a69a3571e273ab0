package app.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A full screen's content: all the room there is, with the screens' margins. */
fun Modifier.screenModifier(): Modifier = fillMaxSize().padding(horizontal = 24.dp, vertical = 16.dp)

fun screenModifier(): Modifier = Modifier.screenModifier()
