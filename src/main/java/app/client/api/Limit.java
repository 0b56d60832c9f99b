package app.client.api;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.AbstractSafeParcelable;
import app.parcel.ParcelWriter;

public class Limit extends AbstractSafeParcelable {

    public static final Parcelable.Creator<Limit> CREATOR = new LimitCreator();

    private final int limit;

    private final boolean enabled;

    public int getLimit() {
        return limit;
    }

    /**
     * The single-argument form leaves the flag false, the same default the creator uses when field
     * 2 is absent.
     */
    public Limit(final int limit) {
        this(limit, false);
    }

    public Limit(final int limit, final boolean enabled) {
        this.limit = limit;
        this.enabled = enabled;
    }

    /**
     * Writes the contents of this parcelable to the given parcel.
     *
     * @param dest The parcel to write to.
     * @param flags Flags for the writing operation, such as
     *              {@link Parcelable#PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Field ids 1 and 2 must match LimitCreator; the header length lets older readers skip
        // newer fields.
        int startPosition = ParcelWriter.beginHeader(dest);
        ParcelWriter.writeInt(dest, 1, getLimit());
        ParcelWriter.writeBoolean(dest, 2, enabled);
        ParcelWriter.finishHeader(dest, startPosition);
    }
}
