/*
 * Maps invoice type descriptions from the server to display label resources; several types share
 * one label, and fromString falls back to Unknown for null or unmatched text.
 */
package com.jaltatia.api.models.enums

import androidx.annotation.StringRes
import com.jaltatia.R

enum class InvoiceType(val value: String?, @StringRes val resId: Int) {
    Unknown(null, R.string.unknown),
    NewSubscription("New Subscription", R.string.new_subscription),
    Duplicate("Duplicate", R.string.duplicate),
    Helmet("Helmet", R.string.helmet),
    ManualOverconsumption("Overconsumption (manual)", R.string.overconsumption),
    /**
     * Services shows the duplicate label.
     */
    Services("Services", R.string.duplicate),
    RenewalSubscription("Renewal Subscription (Mech)", R.string.renew_subscription),
    Refund("Refund", R.string.refund),
    /**
     * All five ride and ride-and-penalty types show the overconsumption label, the same as
     * ManualOverconsumption.
     */
    RideInvoiceInvestigation("Ride Invoice Investigation", R.string.overconsumption),
    RideAndPenaltyInvoiceInquiry("Ride and Penalty Invoice Inquiry", R.string.overconsumption),
    RideAndPenaltyInvoiceManual("Ride and Penalty Invoice Manual", R.string.overconsumption),
    RideInvoiceAutoInquiry("Ride Invoice Auto Inquiry", R.string.overconsumption),
    RideInvoiceManualInquiry("Ride Invoice Manual Inquiry", R.string.overconsumption),
    /**
     * The three penalty types share the charged-fee label.
     */
    PenaltyInvoiceManual("Penalty Invoice Manual", R.string.charged_fee),
    PenaltyInvoiceManualInquiry("Penalty Invoice Manual Inquiry", R.string.charged_fee),
    PenaltyInvoiceAutoInquiry("Penalty Invoice Auto Inquiry", R.string.charged_fee);

    companion object {
        /**
         * Exact match on the full text, e.g. "Refund" gives Refund, but "refund" or "Renewal
         * Subscription" gives Unknown.
         */
        fun fromString(string: String?) = values().find { it.value == string } ?: Unknown
    }
}
