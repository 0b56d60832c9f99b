/*
 * Rebuilds SafeParcelable objects from marshalled bytes using their Parcelable.Creator, reading
 * directly from a byte array or from a byte-array Intent extra.
 */
package app.parcel;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelUtils {

    public static <T extends SafeParcelable> T unmarshall(final byte[] bytes, Parcelable.Creator<T> creator) {
        Preconditions.checkNotNull(creator);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data, so it is reset to 0 before
        // the creator reads.
        parcel.setDataPosition(0);

        T obj = creator.createFromParcel(parcel);
        // Recycled only after the object is built, because the creator reads from this parcel.
        parcel.recycle();

        return obj;
    }

    public static <T extends SafeParcelable> T fromIntentExtra(final Intent intent, final String extraName, final Parcelable.Creator<T> creator) {
        byte[] bytes = intent.getByteArrayExtra(extraName);
        // A missing extra gives null without the creator being called.
        if(bytes != null) {
            return unmarshall(bytes, creator);
        }
        return null;
    }
}
