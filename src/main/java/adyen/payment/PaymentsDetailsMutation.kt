package adyen.payment

import app.payments.adapters.AppCreatePaymentDetailsAdapter
import N6.d_2
import N6.h
import N6.p_2
import N6.r_2
import N6.s_2
import N6.u_2
import Q6.g_2

data class PaymentsDetailsMutation(
    val actionComponentJson: String,
    val processToken: u_2<String?>
) : p_2<PaymentsDetailsMutation.Data> {
    override fun name(): String = "paymentsDetails"

    // Hash identifying this operation
    override fun b(): String =
        "57bd0dae6e4979eeda9fb2cef5451abc7cada81ed1b73ff0dc97bfed2a76e689"

    // Operation document
    override fun c(): String = "mutation paymentsDetails("+
        "\$actionComponentJson: String!, \$processToken: String) "+
        "{ AdyenAppCreatePaymentDetails("+
        "input: { jsonInput: \$actionComponentJson } , "+
        "processToken: \$processToken) { adyenTransaction { merchantReference } resultCode } }"

    // Response adapter
    override fun a(): r_2 = d_2.b(
        AppCreatePaymentDetailsAdapter
    )

    // Writes the operation variables; optional ones only when present
    override fun d(
        writer: g_2,
        customScalarAdapters: h,
    ) {
        // The key must equal the $actionComponentJson variable name, not the jsonInput field it is
        // mapped to.
        writer.o0("actionComponentJson")
        d_2.a.a(writer, customScalarAdapters, actionComponentJson)
        if (processToken is u_2.c_2) {
            writer.o0("processToken")
            d_2.c(d_2.f).a(
                writer,
                customScalarAdapters,
                processToken
            )
        }
    }

    data class Data(
        val AdyenAppCreatePaymentDetails: AdyenAppCreatePaymentDetails?
    ) : s_2.a_2

    /**
     * resultCode and adyenTransaction are nullable independently, so a result code can arrive
     * without a transaction.
     */
    data class AdyenAppCreatePaymentDetails(
        val adyenTransaction: AdyenTransaction?,
        val resultCode: String?
    )

    data class AdyenTransaction(
        val merchantReference: String?
    )
}
