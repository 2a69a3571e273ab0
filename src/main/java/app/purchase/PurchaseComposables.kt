/*
 * Holds a reusable composable lambda that draws the info icon, tinted with the current color
 * scheme's icon tint.
 */
package app.purchase

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import design.LocalColorScheme

object PurchaseComposables {
    val iconComposable: @Composable () -> Unit = { PurchaseIconContent() }

    @Composable
    private fun PurchaseIconContent() {
        // With no content description, accessibility services skip the icon.
        Icon(
            painter = painterResource(R.drawable.ic_info),
            contentDescription = null,
            tint = LocalColorScheme.current.iconTint
        )
    }
}
