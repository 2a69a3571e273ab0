package app.map.callbacks

import C.r0_2
import N0.g_2
import T.E3_2
import T.F5_2
import T.N5_2
import T.O0_2
import app.map.bearing.BearingFooter
import app.ui.HtmlText
import app.ui.screenModifier
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jaltatia.R
import q0.Y_2
import x.F0_2

/**
 * Holds no state: the caller owns bearingModeEnabled and must change it in onBearingButtonClick
 * for the label and colours to follow.
 */
@Composable
fun BearingSection(
    bearingModeEnabled: Boolean,
    onBearingButtonClick: () -> Unit,
) {
    Column(
        modifier = F0_2.b(
            Modifier.fillMaxWidth().screenModifier(),
            F0_2.a(),
        ),
    ) {
        F5_2.b(
            text = g_2.a(R.string
                .map_bearing_title),
            modifier = Modifier.padding(bottom = 20.dp),
            style = N5_2.a_6.current.g,
        )
        // The label names the action a tap performs, so it shows disable while enabled and enable
        // while disabled.
        BearingButton(
            labelRes = if (bearingModeEnabled) {
                R.string.map_bearing_disable
            } else {
                R.string.map_bearing_enable
            },
            selected = bearingModeEnabled,
            onClick = onBearingButtonClick,
        )
        F5_2.b(
            text = g_2.a(R.string
                .map_bearing_detail),
            modifier = Modifier.padding(top = 50.dp),
            style = N5_2.a_6.current.g,
        )
        BearingFooter()
        // Bottom spacer of 22dp - 2dp = 20dp.
        r0_2.a(modifier = Modifier.height(22.dp - 2.dp))
    }
}

@Composable
fun BearingButton(
    @StringRes labelRes: Int,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The inner button always uses the unselected colour, whatever the selected state.
    val containerColor = if (selected) {
        O0_2.a_6.current.a
    } else {
        O0_2.a_6.current.p
    }
    // Modifier order matters: the 8dp vertical padding comes after background and clickable, so it
    // sits inside the tinted, tappable area. The width is 54dp * 2 = 108dp.
    Column(
        modifier = n0.q_2.a(Modifier, 8.dp)
            .width(54.dp * 2)
            .background(containerColor, J.g_2.a(8.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp),
        horizontalAlignment = j0.c_2.a_2.n,
    ) {
        // Both this button and the column use onClick, so a tap on either runs the same action.
        E3_2.a(
            onClick = onClick,
            modifier = Modifier.padding(bottom = 12.dp).size(32.dp),
            containerColor = O0_2.a_6.current.p,
        ) {
            BearingIconContent()
        }
        HtmlText(
            text = g_2.a(labelRes),
            style = N5_2.a_6.current.k.e(
                color = if (selected) Y_2.c else Y_2.g,
                textAlign = TextAlign.Center,
            ),
        )
    }
}
