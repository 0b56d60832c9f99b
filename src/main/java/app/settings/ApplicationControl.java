/*
 * Value object that pairs a type string with a list of Criterion, both non-null. Equality, hashing
 * and the text form all use both fields. The mask constructor fills in defaults for omitted
 * arguments.
 */
package app.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ApplicationControl {
    private String type;
    private List<Criterion> criteria;
    public static final ApplicationControl.Companion COMPANION = new ApplicationControl.Companion((DefaultConstructorMarker)null);

    public ApplicationControl(String type, List<Criterion> criteria) {
        // A null argument throws here, before any field is set.
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(criteria, "criteria");
        this.type = type;
        // The list is stored as given, not copied, so later changes by the caller change equals
        // and hashCode.
        this.criteria = criteria;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.type = value;
    }

    public final List<Criterion> getCriteria() {
        return this.criteria;
    }

    public final void setCriteria(List<Criterion> value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.criteria = value;
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        else if (!(other instanceof ApplicationControl)) return false;
        else {
            ApplicationControl that = (ApplicationControl) other;
            // Criteria are compared through List.equals, element by element in order, using
            // Criterion.equals.
            if (!Intrinsics.areEqual(this.type, that.type)) return false;
            else return Intrinsics.areEqual(this.criteria, that.criteria);
        }
    }


    @Override
    public int hashCode() {
        // Matches equals: the same type and equal lists give the same hash.
        return this.type.hashCode() * 31 + this.criteria.hashCode();
    }


    @Override
    public String toString() {
        return "SamsungApplicationControl(type=" + this.type + ", criteria=" + this.criteria + ')';
    }

    // Defaults: bit 1 gives an empty type, bit 2 an empty criteria list.
    public ApplicationControl(String type, List criteria, int mask, DefaultConstructorMarker marker) {
        // e.g. mask 3 ignores both arguments, even nulls, and gives an empty type and a new empty
        // list.
        this((mask & 1) != 0 ? "" : type, (mask & 2) != 0 ? (List)(new ArrayList()) : criteria);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
