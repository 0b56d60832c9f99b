package app.client.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.AbstractSafeParcelable;
import app.parcel.ParcelWriter;

/**
 * Parcelable wrapper around one PendingIntent, which may be null.
 */
public class PendingIntentHolder extends AbstractSafeParcelable {

    public static final Parcelable.Creator<PendingIntentHolder> CREATOR = new PendingIntentHolderCreator();

    private final PendingIntent pendingIntent;

    public PendingIntentHolder(final PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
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
        // Field id 1 must match PendingIntentHolderCreator; flags are passed through to the nested
        // PendingIntent write.
        int startPosition = ParcelWriter.beginHeader(dest);
        ParcelWriter.writeParcelable(dest, 1, getPendingIntent(), flags, false);
        ParcelWriter.finishHeader(dest, startPosition);
    }
}
