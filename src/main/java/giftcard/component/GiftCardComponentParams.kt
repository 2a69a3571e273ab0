/*
 * Pairs the gift card's submit-button and PIN flags with a shared f_2; each i_2 override here
 * returns one field of that f_2 unchanged.
 */
package giftcard.component

import com.adyen.checkout.components.core.Amount
import i4.b_2
import i4.f_2
import i4.i_2
import java.util.Locale
import app.logging.c_2

internal data class GiftCardComponentParams(
    val commonComponentParams: f_2,
    val isSubmitButtonVisible: Boolean,
    val isPinRequired: Boolean,
) : i_2 {
    override fun a(): Locale = commonComponentParams.a

    override fun b(): String? = commonComponentParams.c

    override fun c(): c_2 = commonComponentParams.b

    override fun d(): b_2 = commonComponentParams.d

    override fun e(): Amount = commonComponentParams.f

    override fun f(): Boolean = commonComponentParams.e
}
