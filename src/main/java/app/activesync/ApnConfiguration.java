/*
 * Holds a list of Apn values together with two flags and builds three list containers from them,
 * one per target form. Each conversion creates a new container, copies arePreconfiguredApnsRemoved
 * into its modified flag, and appends one converted entry per Apn in list order. An empty list
 * yields a container with no entries, but the flag is still set. areDeviceApnOverridden is stored,
 * compared and printed, but none of the conversions writes it.
 */
package app.activesync;

import app.config.ApnList;
import app.profile.ApnProfileList;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.List;

public final class ApnConfiguration {
    /**
     * A raw list that is expected to hold only Apn objects; any other element raises
     * ClassCastException when a conversion loop reaches it.
     */
    private List apnList;
    private boolean arePreconfiguredApnsRemoved;
    private boolean areDeviceApnOverridden;

    public ApnConfiguration(List apnList, boolean arePreconfiguredApnsRemoved, boolean areDeviceApnOverridden) {
        // A null list is rejected here with an exception, so the conversions can iterate it
        // without a null check.
        Intrinsics.checkNotNullParameter(apnList, "apnList");
        this.apnList = apnList;
        this.arePreconfiguredApnsRemoved = arePreconfiguredApnsRemoved;
        this.areDeviceApnOverridden = areDeviceApnOverridden;
    }

    public /* synthetic */ ApnConfiguration(List apnList, boolean arePreconfiguredApnsRemoved, boolean areDeviceApnOverridden, int mask, DefaultConstructorMarker marker) {
        // Default-argument constructor: bit 1 supplies a fresh empty ArrayList, and bits 2 and 4
        // make the flags false.
        this((mask & 1) != 0 ? new ArrayList() : apnList, (mask & 2) != 0 ? false : arePreconfiguredApnsRemoved, (mask & 4) != 0 ? false : areDeviceApnOverridden);
    }

    public final ApnList toProtoConfiguration() {
        ApnList list = new ApnList();
        list.setModified(this.arePreconfiguredApnsRemoved);

        // Appends to the list the container returns, keeping the order of apnList.
        for (Apn apn : (List<Apn>) this.apnList) {
            list.getApns().add(apn.toProtoApn());
        }
        return list;
    }
    public final app.settings.ApnList toSyncConfiguration() {
        app.settings.ApnList entryList = new app.settings.ApnList();
        entryList.setModified(this.arePreconfiguredApnsRemoved);
        for (Apn apn : (List<Apn>) this.apnList) {
            entryList.getApns().add(apn.toSyncApn());
        }
        return entryList;
    }
    public final ApnProfileList toRecordConfiguration() {
        ApnProfileList apnProfileList = new ApnProfileList();
        apnProfileList.setModified(this.arePreconfiguredApnsRemoved);

        for (Apn apn : (List<Apn>) this.apnList) {
            apnProfileList.getProfiles().add(apn.toRecordApn());
        }
        return apnProfileList;
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes what later conversions
     * produce.
     */
    public final List getApnList() {
        return this.apnList;
    }

    public final boolean getAreDeviceApnOverridden() {
        return this.areDeviceApnOverridden;
    }

    public final void setAreDeviceApnOverridden(boolean areDeviceApnOverridden) {
        this.areDeviceApnOverridden = areDeviceApnOverridden;
    }

    public final void setArePreconfiguredApnsRemoved(boolean arePreconfiguredApnsRemoved) {
        this.arePreconfiguredApnsRemoved = arePreconfiguredApnsRemoved;
    }

    @Override
    public String toString() {
        return "ApnConfiguration(apnList=" + this.apnList + ", arePreconfiguredApnsRemoved=" + this.arePreconfiguredApnsRemoved + ", areDeviceApnOverridden=" + this.areDeviceApnOverridden + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApnConfiguration)) {
            return false;
        }
        ApnConfiguration other = (ApnConfiguration) obj;
        if (!Intrinsics.areEqual(this.apnList, other.apnList)) {
            return false;
        }
        return this.arePreconfiguredApnsRemoved == other.arePreconfiguredApnsRemoved && this.areDeviceApnOverridden == other.areDeviceApnOverridden;
    }

    @Override
    public int hashCode() {
        // The list's own hash is combined with both flags using multiplier 31, matching the three
        // fields that equals compares.
        return (((this.apnList.hashCode() * 31) + Boolean.hashCode(this.arePreconfiguredApnsRemoved)) * 31) + Boolean.hashCode(this.areDeviceApnOverridden);
    }
}
