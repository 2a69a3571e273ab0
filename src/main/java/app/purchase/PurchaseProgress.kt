/*
 * Draws a full-width progress bar that fills by thirds as the purchase moves through its steps.
 */
package app.purchase

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * How far the purchase flow has got: customer details, postal address, then payment.
 */
@Composable
fun PurchaseProgress(step: PurchaseStep) {
    val done = when (step) {
        // Start is the customer details screen, so the bar already shows one third on entry.
        PurchaseStep.Start, PurchaseStep.CustomerDetails -> 1
        // PostalAddress gives 2, so the bar is 2 / 3f, about 0.67, full.
        PurchaseStep.PostalAddress -> 2
        // An Error shows a full bar, the same as Payment.
        PurchaseStep.Payment, PurchaseStep.Error -> 3
    }
    LinearProgressIndicator(
        progress = { done / 3f },
        modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
    )
}
