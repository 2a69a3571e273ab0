/*
 * Rebuilds a SaveAccountLinkingTokenRequest from a Parcel. Header words are read until the data
 * position reaches the end value, and each one's field id chooses which of six locals to fill. The
 * locals are then handed to the constructor in id order.
 */
package app.parcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class SaveAccountLinkingTokenRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.A(parcel);
        PendingIntent pendingIntent = null;
        String firstString = null;
        String secondString = null;
        ArrayList strings = null;
        String thirdString = null;
        // Fields whose id never appears keep these defaults: null for the PendingIntent, the
        // strings and the list, and zero for number.
        int number = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Casting to char keeps the low 16 bits as the field id, so a header of 0x00100003
            // selects case 3; a repeated id overwrites the earlier value.
            switch ((char) readInt) {
                case 1:
                    pendingIntent = SafeParcelReader.f(parcel, readInt, PendingIntent.CREATOR);
                    break;
                case 2:
                    firstString = SafeParcelReader.g(readInt, parcel);
                    break;
                case 3:
                    secondString = SafeParcelReader.g(readInt, parcel);
                    break;
                case 4:
                    strings = SafeParcelReader.i(readInt, parcel);
                    break;
                case 5:
                    thirdString = SafeParcelReader.g(readInt, parcel);
                    break;
                case 6:
                    number = SafeParcelReader.u(readInt, parcel);
                    break;
                // Ids outside 1 to 6 are passed to z rather than stored.
                default:
                    SafeParcelReader.z(readInt, parcel);
                    break;
            }
        }
        SafeParcelReader.l(end, parcel);
        return new SaveAccountLinkingTokenRequest(pendingIntent, firstString, secondString, strings, thirdString, number);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new SaveAccountLinkingTokenRequest[size];
    }
}
