package graphql.adapter

import N6.b_2
import N6.d_2
import N6.h
import Q6.f_2
import Q6.g_2
import voucher.CheckVoucherQuery.CheckCustomerVoucherCode
import voucher.CheckVoucherQuery.Data

/**
 * Maps the top-level Data, whose only field is CheckCustomerVoucherCode, which is delegated to
 * CheckVoucherResultAdapter.
 */
object CheckCustomerVoucherCodeAdapter : b_2<Any> {
    val RESPONSE_NAMES: List<String> = listOf("CheckCustomerVoucherCode")

    override fun a(
        writer: g_2,
        customScalarAdapters: h,
        value: Any,
    ) {
        (value as Data)
        writer.o0("CheckCustomerVoucherCode")
        d_2.a(d_2.b(CheckVoucherResultAdapter))
            .a(writer, customScalarAdapters, value.checkCustomerVoucherCode)
    }

    override fun b(
        reader: f_2,
        customScalarAdapters: h,
    ): Any {
        // This stays null when the response lacks the field, and Data is built with null in that
        // case.
        var checkCustomerVoucherCode: CheckCustomerVoucherCode? = null

        while (true) {
            when (reader.h0(RESPONSE_NAMES)) {
                0 ->
                    checkCustomerVoucherCode =
                        d_2.a(d_2.b(CheckVoucherResultAdapter))
                            .b(reader, customScalarAdapters)
                else -> return Data(checkCustomerVoucherCode)
            }
        }
    }
}
