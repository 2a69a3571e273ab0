package adyen.payment

import app.payments.adapters.AppCreatePaymentWrapperAdapter
import N6.d_2
import N6.h
import N6.p_2
import N6.r_2
import N6.s_2
import Q6.g_2

data class UpdatePaymentMutation(
    val paymentMethod: String,
    val returnURL: String,
    val accountId: Int
) : p_2<UpdatePaymentMutation.Data> {
    override fun name(): String = "updatePayment"

    // Hash identifying this operation
    override fun b(): String =
        "f2cf99225f1b94b23b30f00079314b55ba77b10fe3b7c3e8c264892e5a74c4c1"

    // Operation document
    override fun c(): String = "mutation updatePayment("+
        "\$paymentMethod: String!, \$returnURL: String!, \$accountId: Int!) "+
        "{ AdyenAppCreatePayment("+
        "input: { accountId: \$accountId amount: 0 paymentMethod: \$paymentMethod "+
        "processType: update returnURL: \$returnURL source: android } ) "+
        "{ adyenTransaction { paymentsAndroidResponse } } }"

    // Response adapter
    override fun a(): r_2 = d_2.b(
        AppCreatePaymentWrapperAdapter
    )

    // Writes the operation variables
    override fun d(
        writer: g_2,
        customScalarAdapters: h,
    ) {
        // Each key written here must match a $ variable declared in c(). Any other key names a
        // variable the document never declares.
        writer.o0("paymentMethod")
        d_2.a.a(writer, customScalarAdapters, paymentMethod)
        writer.o0("returnURL")
        d_2.a.a(writer, customScalarAdapters, returnURL)
        writer.o0("accountId")
        d_2.b.a(writer, customScalarAdapters, accountId)
    }

    /**
     * Same root field as PaymentMutation, but with its own nested classes, read through
     * AppCreatePaymentWrapperAdapter.
     */
    data class Data(
        val AdyenAppCreatePayment: AdyenAppCreatePayment?
    ) : s_2.a_2

    data class AdyenAppCreatePayment(
        val adyenTransaction: AdyenTransaction?
    )

    data class AdyenTransaction(
        val paymentsAndroidResponse: String?
    )
}
