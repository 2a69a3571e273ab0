/*
 * Holds the options for this payment component and moves them through a Parcel. writeToParcel
 * writes seven values in constructor order, and CREATOR reads them back in that same order. Adding
 * or reordering a field means changing both sides together.
 */
package app.syviria

import android.os.Parcel
import android.os.Parcelable
import app.logging.Environment
import app.parcel.ParcelWriter
import app.payment.base.BaseConfiguration
import app.payment.component.PaymentMethodData
import app.payment.details.PaymentDetails
import java.util.Locale
import com.adyen.checkout.components.core.Amount

class SyviRiaConfiguration(
    val shopperLocale: Locale?,
    val environment: Environment?,
    val clientKey: String?,
    val paymentMethodData: PaymentMethodData?,
    val amount: Amount?,
    override val showStorePayment: Boolean?,
    val paymentMethodDetails: PaymentDetails?,
) : BaseConfiguration() {
    /**
     * Zero signals that no special objects such as file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The locale goes through Java serialization and comes back through readSerializable and a
        // cast.
        out.writeSerializable(shopperLocale)
        out.writeParcelable(environment, flags)
        out.writeString(clientKey)
        out.writeParcelable(paymentMethodData, flags)
        out.writeParcelable(amount, flags)
        val showStorePayment = this.showStorePayment
        // Null is a single 0. On reading, any other first int is a marker and one more int
        // follows, with nonzero meaning true.
        if (showStorePayment == null) {
            out.writeInt(0)
        } else {
            ParcelWriter.writeBoolean(out, 1, showStorePayment)
        }
        out.writeParcelable(paymentMethodDetails, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SyviRiaConfiguration> =
            object : Parcelable.Creator<SyviRiaConfiguration> {
                // Arguments are evaluated left to right, which keeps the reads in the order they
                // were written.
                override fun createFromParcel(parcel: Parcel) = SyviRiaConfiguration(
                    parcel.readSerializable() as Locale?,
                    parcel.readParcelable(SyviRiaConfiguration::class.java.classLoader),
                    parcel.readString(),
                    parcel.readParcelable(SyviRiaConfiguration::class.java.classLoader),
                    parcel.readParcelable(SyviRiaConfiguration::class.java.classLoader),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readParcelable(SyviRiaConfiguration::class.java.classLoader),
                )

                override fun newArray(size: Int) = arrayOfNulls<SyviRiaConfiguration?>(size)
            }
    }
}
