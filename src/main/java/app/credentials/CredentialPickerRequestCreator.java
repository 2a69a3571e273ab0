/*
 * Reads a CredentialPickerRequest from a Parcel written by its writeToParcel, reading headers up
 * to the bound from SafeParcelReader.A. Field numbers 1 to 8 fill the request options and 1000
 * fills the version code. The collected values go to the constructor, which may still override
 * some of them. Absent fields stay null, false or 0, and a repeated number keeps its last value.
 */
package app.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CredentialPickerRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.A(in);
        boolean passwordLoginVal = false;
        String[] accountTypesVal = null;
        CredentialPickerConfig credentialPickerVal = null;
        CredentialPickerConfig idTokenPickerVal = null;
        boolean tokensVal = false;
        String serverClientIdVal = null;
        String nonceVal = null;
        boolean emailHintVal = false;
        int versionCodeVal = 0;
        while (in.dataPosition() < end) {
            // Despite its name, this local holds the whole field header. The char cast below keeps
            // its low 16 bits as the field number, and each reader call receives the full header.
            int versionCodeVal2 = in.readInt();
            char versionCode = (char) versionCodeVal2;
            if (versionCode != 1000) {
                switch (versionCode) {
                    case 1:
                        passwordLoginVal = SafeParcelReader.m(versionCodeVal2, in);
                        break;
                    case 2:
                        accountTypesVal = SafeParcelReader.h(versionCodeVal2, in);
                        break;
                    case 3:
                        credentialPickerVal = SafeParcelReader.f(in, versionCodeVal2, CredentialPickerConfig.CREATOR);
                        break;
                    case 4:
                        idTokenPickerVal = SafeParcelReader.f(in, versionCodeVal2, CredentialPickerConfig.CREATOR);
                        break;
                    case 5:
                        tokensVal = SafeParcelReader.m(versionCodeVal2, in);
                        break;
                    case 6:
                        serverClientIdVal = SafeParcelReader.g(versionCodeVal2, in);
                        break;
                    case 7:
                        nonceVal = SafeParcelReader.g(versionCodeVal2, in);
                        break;
                    // '\b' is the character literal for 8, the email-hint field.
                    case '\b':
                        emailHintVal = SafeParcelReader.m(versionCodeVal2, in);
                        break;
                    default:
                        SafeParcelReader.z(versionCodeVal2, in);
                        break;
                }
            } else {
                versionCodeVal = SafeParcelReader.u(versionCodeVal2, in);
            }
        }
        SafeParcelReader.l(end, in);
        // If the parcel lacks field 1000, versionCodeVal stays 0 and the constructor discards
        // tokensVal, serverClientIdVal and nonceVal. Null configs are also replaced there.
        return new CredentialPickerRequest(versionCodeVal, passwordLoginVal, accountTypesVal, credentialPickerVal, idTokenPickerVal, tokensVal, serverClientIdVal, nonceVal, emailHintVal);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new CredentialPickerRequest[size];
    }
}
