/*
 * Holds a named data-plan setup: an integer reset day, a non-null name and a list of plans, with
 * equals, hashCode and toString based on all three values. Both constructors and setName throw on
 * a null name before any field is assigned.
 */
package app.activesync;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.List;

public final class DataPlanModel {

    private int resetDay;

    private String name;
    private List dataPlans;


    public DataPlanModel(int resetDay, String name, List dataPlans) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(dataPlans, "dataPlans");
        this.resetDay = resetDay;
        this.name = name;
        this.dataPlans = dataPlans;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public DataPlanModel(int resetDay, String name, List dataPlans, int mask, DefaultConstructorMarker marker) {
        // Each defaulted call creates its own new ArrayList, so models built with bit 0x04 never
        // share a list. For example, mask 0x06 keeps resetDay and gives an empty name and an empty
        // list.
        this((mask & 1) != 0 ? 0 : resetDay,
                (mask & 2) != 0 ? "" : name,
                (mask & 4) != 0 ? new ArrayList() : dataPlans);
    }

    public final List<DataPlan> getDataPlans() {
        // Returns the stored list itself, not a copy, so changes made through it alter this model
        // and its hashCode. The raw list is handed out under the typed signature without any
        // element checks.
        return this.dataPlans;
    }

    public final String getName() {
        return this.name;
    }

    public final int getResetDay() {
        return this.resetDay;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setResetDay(int resetDay) {
        this.resetDay = resetDay;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DataPlanModel)) return false;
        DataPlanModel o = (DataPlanModel) other;
        if (resetDay != o.resetDay) return false;
        if (!java.util.Objects.equals(name, o.name)) return false;
        return java.util.Objects.equals(dataPlans, o.dataPlans);
    }

    @Override
    public int hashCode() {
        int result = resetDay;
        // name and dataPlans can be dereferenced directly because both are null-checked on entry
        // and dataPlans has no setter.
        result = result * 31 + name.hashCode();
        result = result * 31 + dataPlans.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DataPlanModel(resetDay=" + resetDay + ", name=" + name
                + ", dataPlans=" + dataPlans + ")";
    }
}
