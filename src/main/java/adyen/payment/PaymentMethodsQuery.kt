package adyen.payment

import app.payments.adapters.AppPaymentMethodsStringAdapter
import app.adyen.registration.LanguageCode
import N6.d_2
import N6.h
import N6.r_2
import N6.s_2
import N6.u_2
import N6.w_2
import Q6.g_2

data class PaymentMethodsQuery(
    val amount: Double,
    val languageCode: LanguageCode,
    val processToken: u_2<String?>
) : w_2<PaymentMethodsQuery.Data> {
    override fun name(): String = "paymentMethods"

    // Hash identifying this operation
    override fun b(): String =
        "a3ff2eb0c63d91e7e417fd5b934caf4a50f5a47bf11f23faa640fbd34aa8f6c7"

    // Operation document
    override fun c(): String = "query paymentMethods(\$amount: Float!, " +
        "\$languageCode: AdyenLanguageCodeEnum!, \$processToken: String) " +
        "{ AdyenAppPaymentMethodsString(" +
        "input: { amount: \$amount languageCode: \$languageCode channel: android } , " +
        "processToken: \$processToken) }"

    // Response adapter
    override fun a(): r_2 = d_2.b(
        AppPaymentMethodsStringAdapter
    )

    // Writes the operation variables; optional ones only when present
    override fun d(
        writer: g_2,
        customScalarAdapters: h,
    ) {
        writer.o0("amount")
        d_2.c.a(writer, customScalarAdapters, amount)
        writer.o0("languageCode")
        // The raw value is sent as an enum literal, so it must name a value of
        // AdyenLanguageCodeEnum.
        writer.A(languageCode.rawValue)
        // Unless processToken is a u_2.c_2 the key is left out entirely, which the nullable String
        // declaration permits.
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
        val AdyenAppPaymentMethodsString: String?
    ) : s_2.a_2
}
