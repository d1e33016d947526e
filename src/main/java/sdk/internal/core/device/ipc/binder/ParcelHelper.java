/*
 * Static helpers only; the private constructor prevents instances.
 */
package sdk.internal.core.device.ipc.binder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel reads and writes in AIDL's form: a nullable object is written after an int, 0 for null
 * and 1 before the object.
 */
public final class ParcelHelper {
    private ParcelHelper() {
    }

    public static boolean readBoolean(Parcel parcel) {
        // Any nonzero int reads as true, so 1 and 2 are both true.
        return parcel.readInt() != 0;
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // A leading 0 returns null without calling the creator; any other value has the creator
        // read the object that follows.
        return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
    }
}
