/*
 * Carries a sign-in outcome across a Parcel: a ConnectionResult plus an account name that may be
 * null. writeToParcel writes the result through ParcelReader.write and then the name, and CREATOR
 * reads them back in that same order, so the two sides must change together.
 */
package signinapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import signin.bridge.ParcelReader;

/**
 * The answer to a sign-in: how the connection went and the account name signed in, if any.
 */
public final class SignInResponse implements Parcelable {
    /**
     * Rebuilds an instance by reading the connection result first and the account name second,
     * mirroring writeToParcel.
     */
    public static final Creator<SignInResponse> CREATOR = new Creator<SignInResponse>() {
        @Override
        public SignInResponse createFromParcel(Parcel in) {
            return new SignInResponse(ParcelReader.read(in, ConnectionResult.CREATOR), in.readString());
        }

        @Override
        public SignInResponse[] newArray(int size) {
            return new SignInResponse[size];
        }
    };

    public final ConnectionResult connectionResult;
    public final String accountName;

    public SignInResponse(ConnectionResult connectionResult, String accountName) {
        this.connectionResult = connectionResult;
        this.accountName = accountName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelReader.write(out, connectionResult);
        out.writeString(accountName);
    }
}
