/*
 * Composable that passes c_2.a() and the bearing-loading string, through g_2.a, to I3_2.b.
 */
package app.map.callbacks

import N0.g_2
import Q.c_2
import T.I3_2
import androidx.compose.runtime.Composable
import com.jaltatia.R

@Composable
fun PreviewLambdaTwo() {
    I3_2.b(
        c_2.a(),
        g_2.a(R.string.map_bearing_loading)
    )
}
