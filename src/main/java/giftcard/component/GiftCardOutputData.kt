package giftcard.component

import i4.k_2
import i4.m_2

/**
 * Holds field state for the card number and the PIN separately.
 */
internal data class GiftCardOutputData(
    val numberFieldState: k_2<String>,
    val pinFieldState: k_2<String>,
) : m_2
