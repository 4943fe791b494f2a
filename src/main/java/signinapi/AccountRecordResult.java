/*
 * Carries one account name across a Parcel. writeToParcel writes the string and CREATOR reads it
 * back from the same position, so any added field must be written and read in the same order on
 * both sides.
 */
package signinapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer to recording an account's consent: the account name it was recorded for.
 */
public final class AccountRecordResult implements Parcelable {
    public static final Creator<AccountRecordResult> CREATOR = new Creator<AccountRecordResult>() {
        @Override
        public AccountRecordResult createFromParcel(Parcel in) {
            return new AccountRecordResult(in.readString());
        }

        @Override
        public AccountRecordResult[] newArray(int size) {
            return new AccountRecordResult[size];
        }
    };

    public final String accountName;

    public AccountRecordResult(String accountName) {
        this.accountName = accountName;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(accountName);
    }
}
