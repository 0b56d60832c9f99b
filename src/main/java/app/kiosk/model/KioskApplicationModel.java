/*
 * Describes one application on the kiosk screen: identifier, label, page number, whether it starts
 * automatically and whether it is shown. All five fields take part in equals, hashCode and
 * toString, and only identifier has a getter.
 */
package app.kiosk.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class KioskApplicationModel {
    private boolean automaticallyLaunched;
    private boolean displayed;
    private String identifier;
    private String name;
    private int pageNumber;

    /**
     * Identifier and name must be non-null; pageNumber is stored as given, with no range check.
     */
    public KioskApplicationModel(String identifier, String name, int pageNumber, boolean automaticallyLaunched, boolean displayed) {
        Intrinsics.checkNotNullParameter(identifier, "identifier");
        Intrinsics.checkNotNullParameter(name, "name");
        this.identifier = identifier;
        this.name = name;
        this.pageNumber = pageNumber;
        this.automaticallyLaunched = automaticallyLaunched;
        this.displayed = displayed;
    }

    /** The Kotlin default arguments: not launched automatically, displayed. */
    public KioskApplicationModel(String identifier, String name, int pageNumber) {
        this(identifier, name, pageNumber, false, true);
    }

    public final String getIdentifier() {
        return this.identifier;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KioskApplicationModel)) {
            return false;
        }
        KioskApplicationModel kioskApplicationModel = (KioskApplicationModel) other;
        // Equal only when all five fields match; page 2 versus page 3 makes otherwise identical
        // apps differ.
        return Intrinsics.areEqual(this.identifier, kioskApplicationModel.identifier) && Intrinsics.areEqual(this.name, kioskApplicationModel.name) && this.pageNumber == kioskApplicationModel.pageNumber && this.automaticallyLaunched == kioskApplicationModel.automaticallyLaunched && this.displayed == kioskApplicationModel.displayed;
    }

    @Override
    public int hashCode() {
        // Folds the five fields with 31 as multiplier; Boolean.hashCode gives 1231 for true and
        // 1237 for false.
        return (((((((this.identifier.hashCode() * 31) + this.name.hashCode()) * 31) + this.pageNumber) * 31) + Boolean.hashCode(this.automaticallyLaunched)) * 31) + Boolean.hashCode(this.displayed);
    }

    @Override
    public String toString() {
        String identifier = this.identifier;
        String name = this.name;
        int pageNumber = this.pageNumber;
        boolean automaticallyLaunched = this.automaticallyLaunched;
        boolean displayed = this.displayed;
        // Labels the booleans isAutomaticallyLaunched and isDisplayed rather than by their field
        // names.
        return "KioskApplicationModel(identifier=" + identifier + ", name=" + name + ", pageNumber=" + pageNumber + ", isAutomaticallyLaunched=" + automaticallyLaunched + ", isDisplayed=" + displayed + ")";
    }

    /**
     * Kotlin default-argument constructor: each set mask bit replaces one argument with its
     * default. Bit 1 sets identifier to "", 2 sets name to "", 4 sets page to 0, 8 sets
     * automaticallyLaunched to false and 16 sets displayed to true. For example, mask 24 forces
     * not auto-launched and displayed, whatever booleans were passed.
     */
    public KioskApplicationModel(String identifier, String name, int pageNumber, boolean automaticallyLaunched, boolean displayed, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : identifier, (mask & 2) != 0 ? "" : name, (mask & 4) != 0 ? 0 : pageNumber, (mask & 8) != 0 ? false : automaticallyLaunched, (mask & 16) != 0 ? true : displayed);
    }
}
