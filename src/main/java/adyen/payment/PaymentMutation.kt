package adyen.payment

import app.payments.adapters.AppCreatePaymentAdapter
import inputs.CreateOrderInput
import app.graphql.inputs.CreateOrderInputAdapter
import app.graphql.inputs.VoucherInputAdapter
import app.adyen.registration.AdyenRegistrationVoucherInput
import app.adyen.registration.ProcessType
import N6.d_2
import N6.h
import N6.o_2
import N6.p_2
import N6.r_2
import N6.s_2
import N6.u_2
import Q6.g_2

data class PaymentMutation(
    val amount: Double,
    val paymentMethod: String,
    val processType: ProcessType,
    val returnURL: String,
    val accountId: Int,
    val additionalAccounts: u_2<List<Int>?>,
    val notes: String,
    val pairsCustomersAndProducts: ArrayList<CreateOrderInput>,
    val voucher: u_2<AdyenRegistrationVoucherInput?>,
    val processToken: u_2<String?>
) : p_2<PaymentMutation.Data> {
    override fun name(): String = "payment"

    // Hash identifying this operation
    override fun b(): String =
        "8cd11b90741ee71bff5051afb86a9ba2abb4a49b7f099f41c362f554afbf2c26"

    // Operation document
    override fun c(): String = "mutation payment(\$amount: Float!, "+
        "\$paymentMethod: String!, \$processType: AdyenBankActionEnum!, "+
        "\$returnURL: String!, \$accountId: Int!, \$additionalAccounts: [Int!], "+
        "\$notes: String!, "+
        "\$pairsCustomersAndProducts: [AdyenRegistrationPairCustomerAndProducts!]!, "+
        "\$voucher: AdyenRegistrationVoucherInput, \$processToken: String) "+
        "{ AdyenAppCreatePayment("+
        "input: { accountId: \$accountId additionalAccounts: \$additionalAccounts "+
        "amount: \$amount paymentMethod: \$paymentMethod processType: \$processType "+
        "returnURL: \$returnURL source: android notes: \$notes "+
        "savedRegistrationData: { pairsCustomerAndProducts: \$pairsCustomersAndProducts "+
        "voucher: \$voucher } "+
        " } , processToken: \$processToken) { adyenTransaction { paymentsAndroidResponse } } }"

    // Response adapter
    override fun a(): r_2 = d_2.b(
        AppCreatePaymentAdapter
    )

    // Writes the operation variables; optional ones only when present
    override fun d(
        writer: g_2,
        customScalarAdapters: h,
    ) {
        writer.o0("amount")
        d_2.c.a(writer, customScalarAdapters, amount)
        writer.o0("paymentMethod")
        d_2.a.a(writer, customScalarAdapters, paymentMethod)
        writer.o0("processType")
        // Sent as a raw enum literal, so it must name a value of AdyenBankActionEnum.
        writer.A(processType.rawValue)
        writer.o0("returnURL")
        d_2.a.a(writer, customScalarAdapters, returnURL)
        writer.o0("accountId")
        d_2.b.a(writer, customScalarAdapters, accountId)
        // Declared as nullable [Int!], so an absent additionalAccounts omits the key rather than
        // sending null.
        if (additionalAccounts is u_2.c_2) {
            writer.o0("additionalAccounts")
            d_2.c(d_2.a(o_2(d_2.b)))
                .a(writer, customScalarAdapters, additionalAccounts)
        }
        writer.o0("notes")
        d_2.a.a(writer, customScalarAdapters, notes)
        // The key is the variable name spelled with "Customers". The input field it feeds is
        // spelled pairsCustomerAndProducts.
        writer.o0("pairsCustomersAndProducts")
        // Written as a JSON array, one object per pair
        val pairAdapter = d_2.b(CreateOrderInputAdapter)
        // Always written, because the document declares the list as non-null. An empty list still
        // sends an empty array, and two pairs yield two objects in list order.
        writer.i()
        for (pair in pairsCustomersAndProducts) {
            pairAdapter.a(writer, customScalarAdapters, pair)
        }
        writer.h()
        // voucher and processToken are optional in the document and are skipped unless each is a
        // u_2.c_2.
        if (voucher is u_2.c_2) {
            writer.o0("voucher")
            d_2.c(d_2.a(d_2.b(VoucherInputAdapter)))
                .a(writer, customScalarAdapters, voucher)
        }
        if (processToken is u_2.c_2) {
            writer.o0("processToken")
            d_2.c(d_2.f).a(
                writer,
                customScalarAdapters,
                processToken
            )
        }
    }

    /**
     * Mirrors the selection AdyenAppCreatePayment, then adyenTransaction, then
     * paymentsAndroidResponse. Every level is nullable, so each one needs a null check.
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
