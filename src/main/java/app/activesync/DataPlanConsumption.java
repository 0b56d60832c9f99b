/*
 * Holds one data-usage record: an integer id, create and update timestamps as longs, three long
 * usage counters for roaming, home and Wi-Fi, and two double-valued dates. Callers build it with
 * either constructor, then read or change values through the final getters and setters. equals,
 * hashCode and toString cover all eight fields, so records compare by value. Because every field
 * is mutable, changing one after the record is placed in a hash-based collection changes its hash
 * and can make it unfindable there.
 */
package app.activesync;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DataPlanConsumption {

    private int idData;
    private long createDate;
    private long updateDate;
    private long dataRoaming;
    private long dataHome;
    private long dataWifi;
    private double lastActionDate;
    private double endDate;


    public DataPlanConsumption(
        int idData,
        long createDate,
        long updateDate,
        long dataRoaming,
        long dataHome,
        long dataWifi,
        double lastActionDate,
        double endDate
    ) {
        super();
        // Every value is stored exactly as given, with no range or sign checks, so negative
        // counters or dates are kept unchanged.
        this.idData = idData;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.dataRoaming = dataRoaming;
        this.dataHome = dataHome;
        this.dataWifi = dataWifi;
        this.lastActionDate = lastActionDate;
        this.endDate = endDate;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public DataPlanConsumption(
        int idData,
        long createDate,
        long updateDate,
        long dataRoaming,
        long dataHome,
        long dataWifi,
        double lastActionDate,
        double endDate,
        int mask,
        DefaultConstructorMarker marker
    ) {
        // Worked example: mask 0x05 sets bits 1 and 4, so idData becomes 0 and updateDate becomes
        // System.currentTimeMillis() at construction time, while every other argument passes
        // through. The Wi-Fi test is written with == 0 and its branches swapped, but it means the
        // same as the others: bit 0x20 yields 0L.
        this((mask & 1) != 0 ? 0 : idData,
                (mask & 2) != 0 ? 0L : createDate,
                (mask & 4) != 0 ? System.currentTimeMillis() : updateDate,
                (mask & 8) != 0 ? 0L : dataRoaming,
                (mask & 0x10) != 0 ? 0L : dataHome,
                (mask & 0x20) == 0 ? dataWifi : 0L,
                (mask & 0x40) != 0 ? 0.0 : lastActionDate,
                (mask & 0x80) != 0 ? 0.0 : endDate);
    }

    public final long getCreateDate() {
        return createDate;
    }

    public final long getDataHome() {
        return dataHome;
    }

    public final long getDataRoaming() {
        return dataRoaming;
    }

    public final long getDataWifi() {
        return dataWifi;
    }

    public final int getIdData() {
        return idData;
    }

    public final long getUpdateDate() {
        return updateDate;
    }

    public final void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public final void setDataHome(long dataHome) {
        this.dataHome = dataHome;
    }

    public final void setDataRoaming(long dataRoaming) {
        this.dataRoaming = dataRoaming;
    }

    public final void setDataWifi(long dataWifi) {
        this.dataWifi = dataWifi;
    }

    public final void setEndDate(double endDate) {
        this.endDate = endDate;
    }

    public final void setIdData(int idData) {
        this.idData = idData;
    }

    public final void setLastActionDate(double lastActionDate) {
        this.lastActionDate = lastActionDate;
    }

    public final void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DataPlanConsumption)) return false;
        DataPlanConsumption o = (DataPlanConsumption) other;
        if (idData != o.idData) return false;
        if (createDate != o.createDate) return false;
        if (updateDate != o.updateDate) return false;
        if (dataRoaming != o.dataRoaming) return false;
        if (dataHome != o.dataHome) return false;
        if (dataWifi != o.dataWifi) return false;
        // Double.compare is used instead of == so that NaN equals NaN and 0.0 differs from -0.0,
        // which keeps equals consistent with Double.hashCode in hashCode.
        if (Double.compare(lastActionDate, o.lastActionDate) != 0) return false;
        return Double.compare(endDate, o.endDate) == 0;
    }

    @Override
    public int hashCode() {
        // Starts from idData and folds in each field with multiplier 31, in the same order that
        // equals checks them; int overflow wraps silently, which does no harm to a hash.
        int result = idData;
        result = result * 31 + java.lang.Long.hashCode(createDate);
        result = result * 31 + java.lang.Long.hashCode(updateDate);
        result = result * 31 + java.lang.Long.hashCode(dataRoaming);
        result = result * 31 + java.lang.Long.hashCode(dataHome);
        result = result * 31 + java.lang.Long.hashCode(dataWifi);
        result = result * 31 + java.lang.Double.hashCode(lastActionDate);
        result = result * 31 + java.lang.Double.hashCode(endDate);
        return result;
    }

    @Override
    public String toString() {
        // Lists all eight fields by name, with the two doubles in Java's default decimal form.
        return "DataPlanConsumption(idData=" + idData + ", createDate=" + createDate + ", updateDate="
                + updateDate + ", dataRoaming=" + dataRoaming + ", dataHome=" + dataHome
                + ", dataWifi=" + dataWifi + ", lastActionDate=" + lastActionDate
                + ", endDate=" + endDate + ")";
    }


}
