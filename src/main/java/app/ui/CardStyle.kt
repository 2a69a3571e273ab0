package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A card row: white, with the rows' inner margin. */
fun Modifier.cardStyle(): Modifier = background(Color.White).padding(horizontal = 16.dp)
