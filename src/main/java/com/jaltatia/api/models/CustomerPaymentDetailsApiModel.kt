/*
 * Carries a required PaymentType plus nullable ccNumber, ddNumber, expiry and achUniqueRef
 * strings.
 */
package com.jaltatia.api.models

import com.jaltatia.api.models.enums.PaymentType

data class CustomerPaymentDetailsApiModel(
    val type: PaymentType,
    val ccNumber: String?,
    val ddNumber: String?,
    val expiry: String?,
    val achUniqueRef: String?
)
