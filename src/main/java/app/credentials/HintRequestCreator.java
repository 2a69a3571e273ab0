/*
 * Rebuilds a HintRequest from a Parcel. Headers are read up to the bound from SafeParcelReader.A,
 * each field number selects one of eight locals, and the locals are passed in order to the
 * HintRequest constructor. Number 1000 carries the version code and is checked before the switch.
 * Numbers 1 to 7 hold the picker config, two booleans, the account types, another boolean and two
 * strings. Missing fields stay null, false or 0.
 */
package app.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class HintRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.A(in);
        CredentialPickerConfig credentialPickerVal = null;
        String[] accountTypesVal = null;
        String serverClientIdVal = null;
        String nonceVal = null;
        boolean chipVal = false;
        boolean idTokensVal = false;
        boolean emailHintVal = false;
        int versionCodeVal = 0;
        while (in.dataPosition() < end) {
            int versionCodeVal2 = in.readInt();
            // The header's low 16 bits are the field number, but each reader still gets the full
            // header. For example, a header whose low bits equal 4 sends its value to
            // accountTypesVal.
            char versionCode = (char) versionCodeVal2;
            if (versionCode != 1000) {
                switch (versionCode) {
                    case 1:
                        credentialPickerVal = SafeParcelReader.f(in, versionCodeVal2, CredentialPickerConfig.CREATOR);
                        break;
                    case 2:
                        chipVal = SafeParcelReader.m(versionCodeVal2, in);
                        break;
                    case 3:
                        idTokensVal = SafeParcelReader.m(versionCodeVal2, in);
                        break;
                    case 4:
                        accountTypesVal = SafeParcelReader.h(versionCodeVal2, in);
                        break;
                    case 5:
                        emailHintVal = SafeParcelReader.m(versionCodeVal2, in);
                        break;
                    case 6:
                        serverClientIdVal = SafeParcelReader.g(versionCodeVal2, in);
                        break;
                    case 7:
                        nonceVal = SafeParcelReader.g(versionCodeVal2, in);
                        break;
                    // Number 0 and every number from 8 up, except 1000, reach this branch.
                    default:
                        SafeParcelReader.z(versionCodeVal2, in);
                        break;
                }
            } else {
                versionCodeVal = SafeParcelReader.u(versionCodeVal2, in);
            }
        }
        SafeParcelReader.l(end, in);
        // The argument order differs from the field order: versionCodeVal (field 1000) comes
        // first, followed by fields 1 to 7.
        return new HintRequest(versionCodeVal, credentialPickerVal, chipVal, idTokensVal, accountTypesVal, emailHintVal, serverClientIdVal, nonceVal);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new HintRequest[size];
    }
}
