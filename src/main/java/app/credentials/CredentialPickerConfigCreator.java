/*
 * Rebuilds a CredentialPickerConfig from a Parcel by reading field headers up to the bound from
 * SafeParcelReader.A. Fields 1 to 3 go to booleans and fields 4 and 1000 go to ints, which are
 * passed to the constructor in the order 1000, 1, 2, 3, 4. Missing fields default to false or 0.
 */
package app.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CredentialPickerConfigCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.A(in);
        boolean showIcon = false;
        boolean hideShowOnly = false;
        boolean supportCancelAndSingle = false;
        int supportCancel = 0;
        int buttonAlignment = 0;
        while (in.dataPosition() < end) {
            int header = in.readInt();
            char fieldId = (char) header;
            if (fieldId == 1) {
                supportCancelAndSingle = SafeParcelReader.m(header, in);
            } else if (fieldId == 2) {
                hideShowOnly = SafeParcelReader.m(header, in);
            } else if (fieldId == 3) {
                showIcon = SafeParcelReader.m(header, in);
            } else if (fieldId == 4) {
                buttonAlignment = SafeParcelReader.u(header, in);
            } else if (fieldId != 1000) {
                SafeParcelReader.z(header, in);
            } else {
                supportCancel = SafeParcelReader.u(header, in);
            }
        }
        SafeParcelReader.l(end, in);
        return new CredentialPickerConfig(supportCancel, supportCancelAndSingle, hideShowOnly, showIcon, buttonAlignment);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new CredentialPickerConfig[size];
    }
}
