/*
 * Carries purchase or payment-method-update details across an Android Parcel as a small tree. The
 * outer object flags the kind of operation and holds optional PurchaseData and UpdateData, and
 * PurchaseData may hold a Voucher. Each writeToParcel writes fields in a fixed order, and the
 * matching creator reads them back in that same order; a parent writes a nested object inline and
 * reads it through the child's CREATOR. Booleans travel as ints 1 or 0, and each nullable
 * non-string field is preceded by a 0/1 presence int, so writer and reader must change together or
 * every later field shifts.
 */
package com.jaltatia.adyen

import android.os.Parcel
import android.os.Parcelable

/**
 * Nothing here ties isPaymentMethodUpdate to which of purchaseData or updateData is set; the
 * handlers check the one they need.
 */
data class AdyenDropInServiceAdditionalData(
    val isPaymentMethodUpdate: Boolean,
    val purchaseData: PurchaseData?,
    val updateData: UpdateData?,
) : Parcelable {
    data class PurchaseData(
        val isUserLogged: Boolean,
        val subscriptionId: Int,
        val accountIds: ArrayList<Int>,
        val isLongTermSubscription: Boolean,
        val freePurchase: Boolean,
        val accessModeId: Int?,
        val pin: String?,
        val notes: String,
        val voucher: Voucher?,
    ) : Parcelable {
        /**
         * Zero means the parcelled data holds no file descriptors or other special objects.
         */
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (isUserLogged) 1 else 0)
            dest.writeInt(subscriptionId)
            // Example: accountIds [5, 7] is written as 2, 5, 7, and an empty list as a single 0.
            dest.writeInt(accountIds.size)
            accountIds.forEach {
                dest.writeInt(it)
            }
            dest.writeInt(if (isLongTermSubscription) 1 else 0)
            dest.writeInt(if (freePurchase) 1 else 0)
            // Example: null writes just 0, while 42 writes 1 and then 42.
            if (accessModeId == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(accessModeId)
            }
            // writeString encodes null itself, so strings need no presence flag.
            dest.writeString(pin)
            dest.writeString(notes)
            if (voucher == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                // The voucher is written inline right after its flag, so the reader must call
                // Voucher.CREATOR at exactly this point.
                voucher.writeToParcel(dest, flags)
            }
        }

        class PurchaseDataCreator : Parcelable.Creator<PurchaseData> {
            override fun createFromParcel(parcel: Parcel): PurchaseData {
                return parcel.run {
                    val isUserLogged = readInt() != 0
                    val subscriptionTypeId = readInt()
                    // The account ids are written as a size followed by that many ints
                    val accountsIdSize = readInt()
                    val accountsId = ArrayList<Int>(accountsIdSize).apply {
                        repeat(accountsIdSize) {
                            add(readInt())
                        }
                    }
                    val isLongTermSubscription = readInt() != 0
                    val isFree = readInt() != 0
                    // The flag is read first; the second readInt runs only when the flag was
                    // nonzero.
                    val accessProfile = if (readInt() == 0) null else readInt()
                    val pin = readString()
                    // notes is never written as null, so a null here means the reads are out of
                    // step, and !! then throws.
                    val notes = readString()!!
                    val voucher = if (readInt() == 0) null else Voucher.CREATOR.createFromParcel(parcel)
                    PurchaseData(
                        isUserLogged,
                        subscriptionTypeId,
                        accountsId,
                        isLongTermSubscription,
                        isFree,
                        accessProfile,
                        pin,
                        notes,
                        voucher
                    )
                }
            }

            override fun newArray(size: Int): Array<PurchaseData?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PurchaseData> = PurchaseDataCreator()
        }
    }

    data class UpdateData(
        val accountId: Int,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The payload is one int, so the creator reads exactly one int back.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(accountId)
        }

        class UpdateDataCreator : Parcelable.Creator<UpdateData> {
            override fun createFromParcel(parcel: Parcel): UpdateData {
                return parcel.run {
                    val accountId = readInt()
                    UpdateData(
                        accountId
                    )
                }
            }

            override fun newArray(size: Int): Array<UpdateData?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UpdateData> = UpdateDataCreator()
        }
    }

    data class Voucher(
        val code: String,
        val newRate: Double?,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(code)
            // Example: newRate 0.5 writes 1 and then the double, while null writes only 0.
            if (newRate == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeDouble(newRate)
            }
        }

        class VoucherCreator : Parcelable.Creator<Voucher> {
            override fun createFromParcel(parcel: Parcel): Voucher {
                return parcel.run {
                    // code is always written non-null, so !! fails only on a misaligned parcel.
                    val code = readString()!!
                    val newRate = if (readInt() == 0) null else readDouble()
                    Voucher(
                        code,
                        newRate
                    )
                }
            }

            override fun newArray(size: Int): Array<Voucher?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Voucher> = VoucherCreator()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order is flag, then purchase block, then update block, and the creator reads the
        // same three steps in the same order.
        dest.writeInt(if (isPaymentMethodUpdate) 1 else 0)
        if (purchaseData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Both nested blocks may be present at once, or neither, because each has its own
            // presence int.
            purchaseData.writeToParcel(dest, flags)
        }
        if (updateData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            updateData.writeToParcel(dest, flags)
        }
    }

    class AdyenDropInServiceAdditionalDataCreator : Parcelable.Creator<AdyenDropInServiceAdditionalData> {
        override fun createFromParcel(parcel: Parcel): AdyenDropInServiceAdditionalData {
            return parcel.run {
                val isPaymentMethodUpdate = readInt() != 0
                // Nested creators read from this same parcel and continue where the previous read
                // stopped.
                val purchaseData = if (readInt() == 0) null else PurchaseData.CREATOR.createFromParcel(this)
                val updateData = if (readInt() == 0) null else UpdateData.CREATOR.createFromParcel(this)
                AdyenDropInServiceAdditionalData(
                    isPaymentMethodUpdate,
                    purchaseData,
                    updateData
                )
            }
        }

        /**
         * Slots start null for the framework to fill.
         */
        override fun newArray(size: Int): Array<AdyenDropInServiceAdditionalData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdyenDropInServiceAdditionalData> =
            AdyenDropInServiceAdditionalDataCreator()
    }
}
