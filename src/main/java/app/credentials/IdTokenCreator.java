/*
 * Rebuilds an IdToken from a Parcel by reading headers up to the bound from SafeParcelReader.A.
 * Field 1 becomes the constructor's first string and field 2 its second, and either stays null if
 * absent.
 */
package app.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.IdToken;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IdTokenCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.A(in);
        String accountTypeVal = null;
        String idTokenVal = null;
        while (in.dataPosition() < end) {
            int field = in.readInt();
            char fieldId = (char) field;
            if (fieldId == 1) {
                accountTypeVal = SafeParcelReader.g(field, in);
            } else if (fieldId != 2) {
                SafeParcelReader.z(field, in);
            } else {
                idTokenVal = SafeParcelReader.g(field, in);
            }
        }
        SafeParcelReader.l(end, in);
        return new IdToken(accountTypeVal, idTokenVal);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new IdToken[size];
    }
}
