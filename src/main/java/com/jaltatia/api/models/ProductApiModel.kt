/*
 * Describes a product by its total, rate and tax amounts and an optional list of values.
 */
package com.jaltatia.api.models

import com.google.gson.annotations.SerializedName

/**
 * Gson fills productCode from the JSON key product.
 */
public data class ProductApiModel(
    public val id: Int,
    @SerializedName(value = "product")
    public val productCode: String,
    public val grandTotalAmount: Double,
    public val rateAmount: Double,
    public val taxAmount: Double,
    public val values: List<String>?,
)
