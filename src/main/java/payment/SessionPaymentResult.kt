/*
 * Carries the outcome of a payment session as a Parcelable, so it can travel in a Bundle or
 * Intent. Every field may be null.
 */
package payment

import android.os.Parcel
import android.os.Parcelable
import com.adyen.checkout.components.core.OrderResponse

data class SessionPaymentResult(
  val sessionId: String?,
  val sessionResult: String?,
  val sessionData: String?,
  val resultCode: String?,
  val order: OrderResponse?
) : Parcelable {
  /**
   * Reads the four strings and then the order, in exactly the order writeToParcel writes them;
   * changing one side alone scrambles the fields.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readParcelable(SessionPaymentResult::class.java.classLoader)
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(sessionId)
    parcel.writeString(sessionResult)
    parcel.writeString(sessionData)
    parcel.writeString(resultCode)
    parcel.writeParcelable(order, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<SessionPaymentResult> {
      override fun createFromParcel(parcel: Parcel): SessionPaymentResult {
        return SessionPaymentResult(parcel)
      }

      override fun newArray(size: Int): Array<SessionPaymentResult?> {
        return arrayOfNulls(size)
      }
    }
  }
}
