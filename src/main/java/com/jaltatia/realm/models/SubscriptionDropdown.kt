/*
 * Realm record of a purchasable subscription, copying the API's amounts and tax figures as they
 * are. Length and its detail are kept as raw strings and are only turned into SubscriptionLength
 * and SubscriptionLengthDetail values when read, through their fromString helpers.
 */
package com.jaltatia.realm.models

import com.jaltatia.api.models.SubscriptionApiModel
import com.jaltatia.api.models.enums.SubscriptionLength
import com.jaltatia.api.models.enums.SubscriptionLengthDetail
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class SubscriptionDropdown() : RealmObject() {
    @PrimaryKey
    var id: Int = 0
    var grandTotalAmount: Double = 0.0
    var rateAmount: Double = 0.0
    var taxAmount: Double = 0.0
    var taxPercentage: Double = 0.0
    /**
     * Nullable because the API value is copied unchecked; conversion is deferred to
     * toSubscriptionLength.
     */
    var length: String? = null
    var lengthDetail: String? = null

    constructor(apiSubscription: SubscriptionApiModel) : this() {
        this.id = apiSubscription.id
        this.grandTotalAmount = apiSubscription.grandTotalAmount
        this.rateAmount = apiSubscription.rateAmount
        this.taxAmount = apiSubscription.taxAmount
        this.taxPercentage = apiSubscription.taxPercentage
        this.length = apiSubscription.length
        this.lengthDetail = apiSubscription.lengthDetail
    }

    fun toSubscriptionLength(): SubscriptionLength {
        return SubscriptionLength.fromString(this.length)
    }

    /**
     * Unlike the length conversion, this one may return null.
     */
    fun toSubscriptionLengthDetail(): SubscriptionLengthDetail? {
        return SubscriptionLengthDetail.fromString(this.lengthDetail)
    }
}
