/*
 * Holds a list of ApnSetting2 records and converts the list to and from one string. Records are
 * joined by ";", and each record is written by ApnSetting2.serialize and read back by the
 * ApnSetting2(String) constructor. The modified flag is only stored and returned here, and only
 * setModified changes it.
 */
package app.config;

import android.content.Context;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ApnList {
    /**
     * getApns returns this list directly, so a caller that changes it changes this object.
     */
    private List apns;
    private boolean modified;

    public ApnList() {
        this.apns = new ArrayList();
    }

    private static final java.lang.CharSequence serializeApn$lambda$0(app.config.ApnSetting2 apn) {
        Intrinsics.checkNotNullParameter(apn, "apn");
        return apn.serialize();
    }

    public final java.util.List getApns() {
        return this.apns;
    }

    public final boolean isModified() {
        return this.modified;
    }

    public final void setModified(boolean value) {
        this.modified = value;
    }

    public final java.lang.String serializeApns(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A limit of -1 means no truncation, so the "..." marker never appears. Two records that
        // serialize to "a" and "b" give "a;b".
        return CollectionsKt.joinToString(this.apns, ";", "", "", -1, "...", apn -> serializeApn$lambda$0((ApnSetting2) apn));
    }

    public ApnList(String apnString) {
        List apnList;
        // A null string gives an empty list. An empty string splits into one empty part, which
        // gives a single ApnSetting2 left at its default values.
        if (apnString != null) {
            Iterable parts = StringsKt.split(apnString, new String[]{";"}, false, 0);
            if (parts != null) {
                Collection settings = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
                for (String part : (Iterable<String>) parts) {
                    settings.add(new ApnSetting2(part));
                }
                apnList = CollectionsKt.toMutableList(settings);
                if (apnList != null) {
                    this.apns = apnList;
                    return;
                }
            }
        }
        apnList = new ArrayList();
        this.apns = apnList;
    }
}
