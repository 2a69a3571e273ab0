/*
 * Rebuilds a Credential from a Parcel. Field headers are read one at a time until the data
 * position reaches the bound returned by SafeParcelReader.A, and each field number picks the local
 * that receives the value. The eight locals are then passed in order to the Credential
 * constructor. A field that is absent from the parcel stays null, and a field number that appears
 * twice keeps its last value. newArray supplies typed arrays to the Parcelable machinery.
 */
package app.credentials;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.IdToken;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class CredentialCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.A(in);
        String idVal = null;
        String nameVal = null;
        Uri profPicVal = null;
        ArrayList idTokensVal = null;
        String passVal = null;
        String accountTypeVal = null;
        String givenNameVal = null;
        String familyNameVal = null;
        while (in.dataPosition() < end) {
            int fieldId = in.readInt();
            // The char cast keeps the low 16 bits of the header as the field number. '\n' and '\t'
            // are 10 and 9, so a header whose low bits equal 10 fills familyNameVal.
            switch ((char) fieldId) {
                case '\n':
                    familyNameVal = SafeParcelReader.g(fieldId, in);
                    break;
                case 1:
                    idVal = SafeParcelReader.g(fieldId, in);
                    break;
                case 2:
                    nameVal = SafeParcelReader.g(fieldId, in);
                    break;
                case 3:
                    profPicVal = SafeParcelReader.f(in, fieldId, Uri.CREATOR);
                    break;
                case 4:
                    idTokensVal = SafeParcelReader.k(in, fieldId, IdToken.CREATOR);
                    break;
                case '\t':
                    givenNameVal = SafeParcelReader.g(fieldId, in);
                    break;
                case 5:
                    passVal = SafeParcelReader.g(fieldId, in);
                    break;
                case 6:
                    accountTypeVal = SafeParcelReader.g(fieldId, in);
                    break;
                // Numbers 0, 7, 8 and anything above 10 reach this branch.
                default:
                    SafeParcelReader.z(fieldId, in);
                    break;
            }
        }
        SafeParcelReader.l(end, in);
        return new Credential(idVal, nameVal, profPicVal, idTokensVal, passVal, accountTypeVal, givenNameVal, familyNameVal);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new Credential[size];
    }
}
