/*
 * Rebuilds a LocationQuery from a Parcel laid out as an object header followed by id-tagged
 * fields. createFromParcel reads fields until the header's end offset, keeping ids 1, 2, 3 and 5
 * and skipping the rest, so fields may come in any order and missing ones keep their defaults.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelReader;

import locationinternal.QueryExtras;

public final class LocationResultCreator implements Parcelable.Creator<LocationQuery> {
    @Override
    public final LocationQuery createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        QueryExtras extras = null;
        // Default used when field 1 is absent: Long.MAX_VALUE.
        long longValue = 9223372036854775807L;
        int intValue = 0;
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    longValue = ParcelReader.readLong(parcel, header);
                    break;
                case 2:
                    intValue = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    flag = ParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    extras = ((QueryExtras) ParcelReader.readParcelable(parcel, header, QueryExtras.CREATOR));
                    break;
                // Other ids, including 4, are skipped by their header so reading stays aligned on
                // the next field.
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // Confirms reading stopped exactly at the end offset taken from the object header.
        ParcelReader.checkEnd(parcel, end);
        return new LocationQuery(longValue, intValue, flag, extras);
    }

    @Override
    public final LocationQuery[] newArray(int size) {
        return new LocationQuery[size];
    }
}
