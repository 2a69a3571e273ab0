/*
 * Holds the options of a credential picker request and writes them to a Parcel as numbered fields,
 * which CredentialPickerRequestCreator reads back into this same constructor. The constructor puts
 * default picker configs in place of null ones. For version codes below 3 it also overrides the
 * id-token settings, so those values survive a round trip only from version 3 on.
 */
package app.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelWriter;
import app.parcel.ParcelableBase;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.common.internal.q_2;

@Deprecated
public final class CredentialPickerRequest extends ParcelableBase {
    public static final Parcelable.Creator<CredentialPickerRequest> CREATOR = new CredentialPickerRequestCreator();
    public final String[] accountTypes;
    public final boolean emailHintEnabled;
    public final String idTokenNonce;
    public final CredentialPickerConfig idTokenPickerConfig;
    public final CredentialPickerConfig credentialPickerConfig;
    public final String serverClientId;
    public final boolean supportsIdTokens;
    public final boolean supportsPasswordLogin;
    public final int versionCode;

    public CredentialPickerRequest(int versionCode, boolean supportsPasswordLogin, String[] accountTypes, CredentialPickerConfig credentialPickerConfig, CredentialPickerConfig idTokenPickerConfig, boolean supportsIdTokens, String serverClientId, String idTokenNonce, boolean emailHintEnabled) {
        this.versionCode = versionCode;
        this.supportsPasswordLogin = supportsPasswordLogin;
        q_2.j(accountTypes);
        this.accountTypes = accountTypes;
        // A null config is replaced by one built as (2, false, true, false, 1), the positional
        // order the config creator uses for fields 1000, 1, 2, 3 and 4. The id-token config below
        // gets the same default.
        this.credentialPickerConfig = credentialPickerConfig == null ? new CredentialPickerConfig(2, false, true, false, 1) : credentialPickerConfig;
        this.idTokenPickerConfig = idTokenPickerConfig == null ? new CredentialPickerConfig(2, false, true, false, 1) : idTokenPickerConfig;
        // Example: a parcel with no field 1000 yields versionCode 0. supportsIdTokens then becomes
        // true and both strings become null, whatever the parcel held for fields 5 to 7.
        if (versionCode < 3) {
            this.supportsIdTokens = true;
            this.serverClientId = null;
            this.idTokenNonce = null;
        } else {
            this.supportsIdTokens = supportsIdTokens;
            this.serverClientId = serverClientId;
            this.idTokenNonce = idTokenNonce;
        }
        this.emailHintEnabled = emailHintEnabled;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel dest, int flags) {
        // Fields are written as numbers 1 to 8 and then 1000, matching the creator's cases. The
        // creator dispatches by number, so write order doesn't matter to it. finishHeader must
        // still run after the last field, with the position that beginHeader returned.
        int headerPosition = ParcelWriter.beginHeader(20293, dest);
        // Booleans are written by hand as a size-4 header followed by an int 1 or 0.
        ParcelWriter.writeHeader(dest, 1, 4);
        int passwordLoginFlag = this.supportsPasswordLogin ? 1 : 0;
        dest.writeInt(passwordLoginFlag);
        ParcelWriter.writeStringArray(dest, 2, this.accountTypes, false);
        ParcelWriter.writeParcelable(dest, 3, this.credentialPickerConfig, flags, false);
        ParcelWriter.writeParcelable(dest, 4, this.idTokenPickerConfig, flags, false);
        ParcelWriter.writeHeader(dest, 5, 4);
        int idTokensFlag = this.supportsIdTokens ? 1 : 0;
        dest.writeInt(idTokensFlag);
        ParcelWriter.writeString(dest, 6, this.serverClientId, false);
        ParcelWriter.writeString(dest, 7, this.idTokenNonce, false);
        ParcelWriter.writeHeader(dest, 8, 4);
        dest.writeInt(this.emailHintEnabled ? 1 : 0);
        ParcelWriter.writeHeader(dest, 1000, 4);
        dest.writeInt(this.versionCode);
        ParcelWriter.finishHeader(headerPosition, dest);
    }
}
