/*
 * Holds a list of ApnSettings2 and converts it to and from a text form where each entry is
 * "bearer|proxy|carrier;". The modified flag is only stored here; neither serialize nor parsing
 * sets it.
 */
package app.profile;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ApnProfileList {
    private boolean modified;
    private List profiles = new ArrayList();

    public ApnProfileList() {
    }

    public final List getProfiles() {
        return this.profiles;
    }

    public final boolean isModified() {
        return this.modified;
    }

    public final void setModified(boolean value) {
        this.modified = value;
    }

    /**
     * Entries whose bearerType is -1 are dropped, so parsing "null|p|c;" and serializing again
     * gives "". A null proxy or carrier is written as the text "null" and is read back as that
     * string.
     */
    public final String serialize() {
        StringBuilder sb = new StringBuilder();
        for (ApnSettings2 apnSettings2 : (List<ApnSettings2>) this.profiles) {
            if (apnSettings2.getBearerType() > -1) {
                sb.append(apnSettings2.getBearerType());
                sb.append("|");
                sb.append(apnSettings2.getProxyAddress());
                sb.append("|");
                sb.append(apnSettings2.getCarrierName());
                sb.append(";");
            }
        }
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    /**
     * Null or empty input gives an empty list, and empty entries, such as the one after a trailing
     * ";", are skipped. An entry with fewer than three fields, or with a bearer that is not a
     * number, throws out of the constructor.
     */
    public ApnProfileList(String str) {
        List entries;
        if (str == null) {
            return;
        }
        if (str.length() == 0) {
            return;
        }
        entries = StringsKt.split(str, new String[]{";"}, false, 0);
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            String entry = (String) it.next();
            if (entry.length() == 0) {
                continue;
            }
            List fields = StringsKt.split(entry, new String[]{"|"}, false, 0);
            ApnSettings2 apnSettings2 = new ApnSettings2();
            if (!Intrinsics.areEqual(((String) fields.get(0)).trim(), "null")) {
                // The bearer is parsed as a long and then cast, so values outside the int range
                // wrap instead of failing.
                apnSettings2.setBearerType((int) Long.parseLong(((String) fields.get(0)).trim()));
            } else {
                apnSettings2.setBearerType(-1);
            }
            apnSettings2.setProxyAddress(((String) fields.get(1)).trim());
            apnSettings2.setCarrierName(((String) fields.get(2)).trim());
            this.profiles.add(apnSettings2);
        }
    }
}
