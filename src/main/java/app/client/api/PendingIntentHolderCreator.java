/*
 * Rebuilds a PendingIntentHolder from a parcel laid out by its writeToParcel, scanning tagged
 * fields up to the header's end position and taking field 1 as the PendingIntent.
 */
package app.client.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

@SuppressWarnings("checkstyle:regexpsingleline")
public final class PendingIntentHolderCreator implements Parcelable.Creator {
    /**
     * @param parcel Хранилище данных
     */
    @Override
    public final Object createFromParcel(final Parcel parcel) {

        final int parcelLimit = ParcelReader.beginHeader(parcel);

        // Stays null when field 1 is absent, giving a holder whose getPendingIntent returns null.
        PendingIntent field1 = null;

        while (parcel.dataPosition() < parcelLimit) {
            final int fieldHeader = ParcelReader.readFieldHeader(parcel);

            switch (ParcelReader.getFieldId(fieldHeader)) {
                case 1 /*FieldName1 [PendingIntent]*/: {
                    // The nested PendingIntent is read with the platform's own
                    // PendingIntent.CREATOR.
                    field1 = (PendingIntent) ParcelReader.readParcelable(parcel, fieldHeader, PendingIntent.CREATOR);
                    break;
                }
                default: {
                    // Other field ids are skipped, so unknown fields do not stop the read.
                    ParcelReader.skipField(parcel, fieldHeader);
                    break;
                }
            }
        }
        ParcelReader.finishHeader(parcel, parcelLimit);

        return new PendingIntentHolder(field1);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new PendingIntentHolder[size];
    }
}
