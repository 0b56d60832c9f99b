/*
 * Maps permission names to a grant state, with a default that answers for every permission missing
 * from the map. getGrantState does the lookup. Equality and hashing use both the default and the
 * whole map.
 */
package app.kiosk.model;

import java.util.Map;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;

public final class ApplicationPermissions {

    private final GrantState defaultGrantState;

    /**
     * Stored as passed, not copied, so later changes made through the caller's reference are seen
     * by getGrantState.
     */
    private final Map<String, GrantState> map;

    public enum GrantState {
        Default,
        Granted,
        Denied;

        private static final EnumEntries<GrantState> entries = EnumEntriesKt.enumEntries(values());
    }

    public ApplicationPermissions(GrantState defaultGrantState, Map<String, GrantState> map) {
        Intrinsics.checkNotNullParameter(defaultGrantState, "defaultGrantState");
        Intrinsics.checkNotNullParameter(map, "map");
        this.defaultGrantState = defaultGrantState;
        this.map = map;
    }

    public final GrantState getDefaultGrantState() {
        return this.defaultGrantState;
    }

    public final Map<String, GrantState> getMap() {
        return this.map;
    }

    public final GrantState getGrantState(String permission) {
        Intrinsics.checkNotNullParameter(permission, "permission");
        GrantState grantState = this.map.get(permission);
        // Missing keys and keys mapped to null both fall back to the default. With default Denied
        // and {android.permission.CAMERA=Granted}, camera gives Granted and
        // android.permission.RECORD_AUDIO gives Denied.
        return grantState == null ? this.defaultGrantState : grantState;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApplicationPermissions)) {
            return false;
        }
        ApplicationPermissions applicationPermissions = (ApplicationPermissions) other;
        // Enum states compare by identity, and maps compare by content through
        // Intrinsics.areEqual.
        return this.defaultGrantState == applicationPermissions.defaultGrantState && Intrinsics.areEqual(this.map, applicationPermissions.map);
    }

    @Override
    public int hashCode() {
        return (this.defaultGrantState.hashCode() * 31) + this.map.hashCode();
    }

    @Override
    public String toString() {
        GrantState grantState = this.defaultGrantState;
        Map<String, GrantState> map = this.map;
        return "ApplicationPermissions(defaultGrantState=" + grantState + ", map=" + map + ")";
    }
}
