/*
 * Wraps the report screen content for the given ReportMainFragment in ScreenSurface and passes the
 * fragment straight through.
 */
package app.report

import androidx.compose.runtime.Composable
import app.ui.ScreenSurface
import com.jaltatia.screens.report.ReportMainFragment
import com.jaltatia.screens.report.ReportScreenContent

@Composable
fun ReportScreenContent2(fragment: ReportMainFragment) {
    ScreenSurface {
        ReportScreenContent(
            fragment = fragment,
        )
    }
}
