/*
 * write and read must be paired in the same order. write puts 0 for null, or 1 followed by the
 * value's own fields, and read consumes the flag before calling the creator.
 */
package signin.bridge;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the optional parcelables of sign-in transactions: an int flag (0 = null), then the value.
 */
public final class ParcelReader {
    private ParcelReader() {
    }

    public static <T> T read(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    /**
     * The writing side of read.
     */
    public static void write(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
