/*
 * Rebuilds a ProbeConfig from a parcel laid out by its writeToParcel, reading tagged fields until
 * the header's end position. The ids run opposite to Limit: field 1 is the boolean enabled flag
 * and field 2 the int level.
 */
package app.client.api;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

public final class ProbeConfigCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int parcelLimit = ParcelReader.beginHeader(parcel);

        // Missing fields fall back to false and 0, so an empty body yields ProbeConfig(false, 0).
        boolean fieldEnabled = false;
        int fieldLevel = 0;

        while (parcel.dataPosition() < parcelLimit) {
            final int fieldHeader = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(fieldHeader)) {
                case 1 /*FieldName1 [boolean]*/: {
                    fieldEnabled = ParcelReader.readBoolean(parcel, fieldHeader);
                    break;
                }
                case 2 /*FieldName2 [int]*/: {
                    fieldLevel = ParcelReader.readInt(parcel, fieldHeader);
                    break;
                }
                default: {
                    // Unrecognised ids are skipped rather than treated as errors.
                    ParcelReader.skipField(parcel, fieldHeader);
                    break;
                }
            }
        }
        ParcelReader.finishHeader(parcel, parcelLimit);

        return new ProbeConfig(fieldEnabled, fieldLevel);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new ProbeConfig[size];
    }
}
