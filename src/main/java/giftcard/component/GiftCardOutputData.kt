/*
 * Pairs one FieldState for the card number with one for the PIN, as the OutputData of gift card
 * entry.
 */
package giftcard.component

import com.adyen.checkout.components.core.internal.ui.model.FieldState
import com.adyen.checkout.components.core.internal.ui.model.OutputData

internal data class GiftCardOutputData(
    val numberFieldState: FieldState<String>,
    val pinFieldState: FieldState<String>,
) : OutputData
