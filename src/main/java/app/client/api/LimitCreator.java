/*
 * Rebuilds a Limit from a parcel laid out by Limit.writeToParcel, reading tagged fields until the
 * end position taken from the header. Field 1 carries the int limit and field 2 the enabled flag.
 */
package app.client.api;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

public final class LimitCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int parcelLimit = ParcelReader.beginHeader(parcel);

        // Absent fields keep these defaults, so a parcel holding only field 1 gives enabled false,
        // as Limit(int) does.
        int fieldLimit = 0;
        boolean fieldEnabled = false;

        while (parcel.dataPosition() < parcelLimit) {
            final int fieldHeader = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(fieldHeader)) {
                case 1 /*FieldName1 [int]*/: {
                    fieldLimit = ParcelReader.readInt(parcel, fieldHeader);
                    break;
                }
                case 2 /*FieldName2 [boolean]*/: {
                    fieldEnabled = ParcelReader.readBoolean(parcel, fieldHeader);
                    break;
                }
                default: {
                    // Fields with any other id are skipped instead of failing the read.
                    ParcelReader.skipField(parcel, fieldHeader);
                    break;
                }
            }
        }
        ParcelReader.finishHeader(parcel, parcelLimit);

        return new Limit(fieldLimit, fieldEnabled);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new Limit[size];
    }
}
