/*
 * Declares one method that takes a scope and a delta and returns an untyped result.
 */
package app.draggable

import androidx.compose.foundation.gestures.f_2
import androidx.compose.foundation.gestures.g_2

interface DragHandler {
  fun handle(scope: g_2, delta: f_2): Any?
}
