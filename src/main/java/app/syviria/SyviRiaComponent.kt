/*
 * Declares the payment component for the seven-eleven method. It fixes BaseComponent's type
 * parameters to SevenElevenPaymentMethod and SyviRiaComponentState. Its four collaborators are
 * passed unchanged to the base class, which does the work.
 */
package app.syviria

import app.actionhandling.ActionHandlingComponent
import app.component.LoadProfileCoroutine
import app.host.StationFilter
import app.payment.base.BaseComponent
import app.payment.delegate.PaymentDelegate
import app.syviria.provider.SyviRiaComponentProvider
import com.adyen.checkout.components.core.paymentmethod.SevenElevenPaymentMethod

class SyviRiaComponent :
    BaseComponent<SevenElevenPaymentMethod, SyviRiaComponentState> {

    constructor(
        delegate: PaymentDelegate<SevenElevenPaymentMethod, SyviRiaComponentState>,
        genericActionDelegate: StationFilter,
        actionHandlingComponent: ActionHandlingComponent,
        componentEventHandler: LoadProfileCoroutine<SyviRiaComponentState>,
    ) : super(delegate, genericActionDelegate, actionHandlingComponent, componentEventHandler)

    companion object {
        @JvmField
        val PROVIDER = SyviRiaComponentProvider(null, null)

        // Lists the payment method type strings this component handles, with one entry here.
        @JvmField
        val PAYMENT_METHOD_TYPES = listOf(
            "econtext_seven_eleven",
        )
    }
}
