package app.client.api;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.AbstractSafeParcelable;
import app.parcel.ParcelWriter;

/**
 * Parcelable value pair of an enabled flag and a level, read back by ProbeConfigCreator.
 */
public class ProbeConfig extends AbstractSafeParcelable {

    public static final Parcelable.Creator<ProbeConfig> CREATOR = new ProbeConfigCreator();

    private final boolean enabled;

    private final int level;

    public ProbeConfig(final boolean enabled, final int level) {
        this.enabled = enabled;
        this.level = level;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getLevel() {
        return level;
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
        // Field ids written here must match the cases in ProbeConfigCreator; the header records
        // the length so readers can skip ids they do not know.
        int startPosition = ParcelWriter.beginHeader(dest);
        ParcelWriter.writeBoolean(dest, 1, isEnabled());
        ParcelWriter.writeInt(dest, 2, getLevel());
        ParcelWriter.finishHeader(dest, startPosition);
    }
}
