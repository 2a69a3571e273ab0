/*
 * Rebuilds an IntentRequest from a Parcel by reading header words up to an end position and
 * keeping the PendingIntent stored under field id 1; newArray supplies typed arrays of the same
 * class.
 */
package app.parcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntentRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.A(parcel);
        // Stays null if no header carries field id 1.
        PendingIntent pendingIntent = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Only the low 16 bits of the header pick the field: 1 takes the PendingIntent branch,
            // and any other id goes to z.
            if ((65535 & readInt) != 1) {
                SafeParcelReader.z(readInt, parcel);
            } else {
                pendingIntent = SafeParcelReader.f(parcel, readInt, PendingIntent.CREATOR);
            }
        }
        SafeParcelReader.l(end, parcel);
        return new IntentRequest(pendingIntent);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new IntentRequest[size];
    }
}
