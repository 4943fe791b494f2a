/*
 * Parcels a single int, the connection result code. writeToParcel writes it with writeInt and
 * CREATOR reads it back with readInt, so a round trip keeps the value unchanged.
 */
package signinapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of an account authentication: the connection result code.
 */
public final class SignInResultInfo implements Parcelable {
    public static final Creator<SignInResultInfo> CREATOR = new Creator<SignInResultInfo>() {
        @Override
        public SignInResultInfo createFromParcel(Parcel in) {
            return new SignInResultInfo(in.readInt());
        }

        @Override
        public SignInResultInfo[] newArray(int size) {
            return new SignInResultInfo[size];
        }
    };

    /**
     * Only the code travels; nothing else about the connection is kept with it.
     */
    public final int connectionResultCode;

    public SignInResultInfo(int connectionResultCode) {
        this.connectionResultCode = connectionResultCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(connectionResultCode);
    }
}
