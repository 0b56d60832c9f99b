/*
 * Mutable record of one network alert: a date, an integer slot, network type and name, an imsi
 * string and an alert date. The constructor and each String setter reject null, so hashCode can
 * call hashCode on the strings without null checks. equals, hashCode and toString all cover the
 * same six fields in the same order, which keeps equal instances hashing alike.
 */
package app.activesync;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkAlert {

    /**
     * Has no getter or setter, yet equals, hashCode and toString all include it, so two alerts
     * that differ only here are unequal.
     */
    private long date;

    private int slot;

    private String networkType;

    private String networkName;

    private String imsi;

    private long alertDate;



    /**
     * Each null check throws before any field is written, so a failed call builds no instance.
     */
    public NetworkAlert(long date, int slot, String networkType, String networkName, String imsi, long alertDate) {
        Intrinsics.checkNotNullParameter(networkType, "networkType");
        Intrinsics.checkNotNullParameter(networkName, "networkName");
        Intrinsics.checkNotNullParameter(imsi, "imsi");
        this.date = date;
        this.slot = slot;
        this.networkType = networkType;
        this.networkName = networkName;
        this.imsi = imsi;
        this.alertDate = alertDate;
    }


    public final long getAlertDate() {
        return this.alertDate;
    }


    public final String getImsi() {
        return this.imsi;
    }


    public final String getNetworkName() {
        return this.networkName;
    }


    public final String getNetworkType() {
        return this.networkType;
    }


    public final int getSlot() {
        return this.slot;
    }

    /**
     * Every field must match. Primitives are compared with != and strings through
     * Intrinsics.areEqual. The setters change these same fields, so an alert changed while held as
     * a HashMap key or HashSet element can no longer be found there.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof NetworkAlert)) return false;
        NetworkAlert other = (NetworkAlert) obj;
        if (this.date != other.date) return false;
        if (this.slot != other.slot) return false;
        if (!Intrinsics.areEqual(this.networkType, other.networkType)) return false;
        if (!Intrinsics.areEqual(this.networkName, other.networkName)) return false;
        if (!Intrinsics.areEqual(this.imsi, other.imsi)) return false;
        if (this.alertDate != other.alertDate) return false;
        return true;
    }


    public final void setAlertDate(long alertDate) {
        this.alertDate = alertDate;
    }


    public final void setImsi(String imsi) {
        Intrinsics.checkNotNullParameter(imsi, "<set-?>");
        this.imsi = imsi;
    }


    public final void setNetworkName(String networkName) {
        Intrinsics.checkNotNullParameter(networkName, "<set-?>");
        this.networkName = networkName;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the high and low 32 bits together, so for example date 0 adds
        // nothing before the first multiply. The int arithmetic may overflow and wrap, which does
        // not affect hash use.
        return ((((((((Long.hashCode(this.date) * 31) + this.slot) * 31) + this.networkType.hashCode()) * 31) + this.networkName.hashCode()) * 31) + this.imsi.hashCode()) * 31 + Long.hashCode(this.alertDate);
    }


    public final void setNetworkType(String networkType) {
        Intrinsics.checkNotNullParameter(networkType, "<set-?>");
        this.networkType = networkType;
    }


    public final void setSlot(int slot) {
        this.slot = slot;
    }

    @Override
    public String toString() {
        long date = this.date;
        int slot = this.slot;
        String networkType = this.networkType;
        String networkName = this.networkName;
        String imsi = this.imsi;
        long alertDate = this.alertDate;
        return "NetworkAlert(date=" + date + ", slot=" + slot + ", networkType=" + networkType + ", networkName=" + networkName + ", imsi=" + imsi + ", alertDate=" + alertDate + ")";
    }


    // Uses the default value for every parameter whose bit is set in mask.
    public NetworkAlert(long date, int slot, String networkType, String networkName, String imsi, long alertDate, int mask, DefaultConstructorMarker marker) {
        // Bit 1 selects date, 2 slot, 4 networkType, 8 networkName, 16 imsi and 32 alertDate. For
        // example, mask 6 gives slot 0 and an empty networkType, and keeps the other arguments.
        // Numbers default to 0 and strings to empty strings.
        this((mask & 1) != 0 ? 0L : date, (mask & 2) != 0 ? 0 : slot, (mask & 4) != 0 ? "" : networkType, (mask & 8) != 0 ? "" : networkName, (mask & 16) != 0 ? "" : imsi, (mask & 32) == 0 ? alertDate : 0L);
    }
}
